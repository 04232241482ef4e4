/*
 * Stand-in for the game's living mob class (the host cannot be had): plain fields and bodies. It is never sleeping,
 * never swings (swing progress 0) and holds no item of its own.
 */
package net.minecraft.unmapped;

public class C_74425583 extends C_42232651 {
    public int f_05442563 = 10;
    public int f_51635995, f_74213954;
    public float f_21972499, f_14416847;
    public float f_00715684, f_18020014, f_47083104;

    @Override
    public void m_64430817() {
        f_14416847 = f_21972499;
        f_47083104 = f_18020014;
        if (f_51635995 > 0) f_51635995--;
        super.m_64430817();
    }

    public boolean m_18110524() {
        return false;
    }

    public float m_73829618(float partialTick) {
        return 0.0F;
    }

    public C_88708284 m_68650840() {
        return null;
    }

    /** Hurts the mob; only the server side lowers health. */
    public boolean m_40469716(C_42232651 attacker, int amount) {
        if (f_94306729.f_50876584 || f_05442563 <= 0 || amount <= 0) {
            return false;
        }
        f_05442563 -= amount;
        f_51635995 = 10;
        if (f_05442563 <= 0) f_74213954 = 1;
        return true;
    }
}
