/* Stand-in for the game's armor item (the host cannot be had): plain fields. */
package net.minecraft.unmapped;

public class C_97645581 extends C_98888256 {
    public final int f_17168120;
    public final int f_72730172;

    public C_97645581(int id, String translationKey, int textureIndex, int armorType) {
        super(id, translationKey);
        f_72730172 = textureIndex;
        f_17168120 = armorType;
    }
}
