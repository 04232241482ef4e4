/* Stand-in for the game's hit result (the host cannot be had): plain fields, the hit type (always a block hit) and the position. */
package net.minecraft.unmapped;

public class C_24654288 {
    public C_25850426 f_92820457;
    public C_94584382 f_94083482;

    /** A block hit at pos; the block's (x, y, z) and side are not kept. */
    public C_24654288(int x, int y, int z, int side, C_94584382 pos) {
        f_92820457 = C_25850426.f_13890456;
        f_94083482 = pos;
    }
}
