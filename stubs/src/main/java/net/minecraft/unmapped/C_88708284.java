/* Stand-in for the game's item stack (the host cannot be had): plain fields and bodies. */
package net.minecraft.unmapped;

public class C_88708284 {
    public int f_73915526;
    public int f_60602012;
    public int f_38102455;

    public C_88708284(int itemId, int count, int meta) {
        f_73915526 = itemId;
        f_60602012 = count;
        f_38102455 = meta;
    }

    public C_98888256 m_23235460() {
        return C_98888256.f_45100326[f_73915526];
    }

    public int m_30227787() {
        return f_38102455;
    }

    public int m_74550539() {
        return m_23235460().f_84330775;
    }

    public boolean m_47232453() {
        return m_23235460().f_84330775 > 0;
    }

    public C_88708284 m_73216943() {
        return new C_88708284(f_73915526, f_60602012, f_38102455);
    }
}
