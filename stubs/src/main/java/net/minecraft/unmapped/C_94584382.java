/* Stand-in for the game's vector (the host cannot be had): plain fields. */
package net.minecraft.unmapped;

public class C_94584382 {
    public double f_96140729, f_95060918, f_88390642;

    public C_94584382(double x, double y, double z) {
        f_96140729 = x;
        f_95060918 = y;
        f_88390642 = z;
    }

    public double m_53167204(C_94584382 other) {
        double dx = other.f_96140729 - f_96140729, dy = other.f_95060918 - f_95060918, dz = other.f_88390642 - f_88390642;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
