/* Stand-in for the game's dropped-item entity (the host cannot be had): plain fields. */
package net.minecraft.unmapped;

public class C_06774341 extends C_42232651 {
    public C_88708284 f_15367317;
    public float f_66400805 = (float) (Math.random() * Math.PI * 2.0);

    public C_06774341(C_64041439 world, C_88708284 stack) {
        f_94306729 = world;
        f_15367317 = stack;
        f_89295741 = f_80245663 = 0.25F;
    }
}
