/* Stand-in for the game's item class, an id-indexed registry (the host cannot be had): plain fields and bodies; never a handheld rod. */
package net.minecraft.unmapped;

public class C_98888256 {
    public static final C_98888256[] f_45100326 = new C_98888256[32000];
    public final int f_57562535;
    public String f_20947151;
    public boolean f_11850662;
    public int f_84330775;

    public C_98888256(int id, String translationKey) {
        f_57562535 = id;
        f_20947151 = translationKey;
        f_45100326[id] = this;
    }

    public boolean m_13425626() {
        return f_11850662;
    }

    public boolean m_49298884() {
        return false;
    }

    public String m_27822537() {
        return f_20947151;
    }
}
