/* Stand-in for the game's player inventory (the host cannot be had): plain fields and bodies. */
package net.minecraft.unmapped;

public class C_52170893 {
    public C_88708284[] f_70418925 = new C_88708284[36];
    public C_88708284[] f_52412003 = new C_88708284[4];
    public int f_28339142;

    public C_88708284 m_27760697() {
        return f_28339142 < 9 ? f_70418925[f_28339142] : null;
    }
}
