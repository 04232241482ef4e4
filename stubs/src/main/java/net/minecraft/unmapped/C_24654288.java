/* Stand-in for the game's hit result (the host cannot be had): plain fields. */
package net.minecraft.unmapped;

public class C_24654288 {
    public C_25850426 f_92820457;
    public int f_17203741, f_64201258, f_35012277, f_48311809;
    public C_94584382 f_94083482;
    public C_42232651 f_72900150;

    /** A block hit at (x, y, z) on the given side. */
    public C_24654288(int x, int y, int z, int side, C_94584382 pos) {
        f_92820457 = C_25850426.f_13890456;
        f_17203741 = x;
        f_64201258 = y;
        f_35012277 = z;
        f_48311809 = side;
        f_94083482 = pos;
    }

    /** An entity hit. */
    public C_24654288(C_42232651 entity) {
        f_92820457 = C_25850426.f_61537880;
        f_72900150 = entity;
        f_94083482 = new C_94584382(entity.f_78826675, entity.f_31030949, entity.f_97691941);
    }
}
