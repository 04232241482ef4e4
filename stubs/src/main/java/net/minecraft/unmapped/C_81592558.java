/* Stand-in for the game's block class (the host cannot be had): an id-indexed registry whose blocks are also items ("tile." keys). */
package net.minecraft.unmapped;

public class C_81592558 {
    public static final C_81592558[] f_29163760 = new C_81592558[256];
    public final int f_84602679;
    /** Render type: 0 is a full cube, drawn as a 3D item. */
    public int f_45827710;

    public C_81592558(int id, String name) {
        f_84602679 = id;
        f_29163760[id] = this;
        new C_98888256(id, "tile." + name);
    }
}
