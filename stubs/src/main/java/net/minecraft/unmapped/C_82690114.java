/* Stand-in for the game's axis-aligned box (the host cannot be had): plain fields and the era's box maths. */
package net.minecraft.unmapped;

/**
 * Growing, stretching, overlap and strict containment work as in the game's box maths; only the
 * segment hit differs.
 */
public class C_82690114 {
    public double f_87518512, f_80314167, f_85940458, f_89130367, f_98553650, f_24562106;

    public C_82690114(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        f_87518512 = minX;
        f_80314167 = minY;
        f_85940458 = minZ;
        f_89130367 = maxX;
        f_98553650 = maxY;
        f_24562106 = maxZ;
    }

    /** Grown by the given amounts on both sides of each axis. */
    public C_82690114 m_71830442(double x, double y, double z) {
        return new C_82690114(f_87518512 - x, f_80314167 - y, f_85940458 - z, f_89130367 + x, f_98553650 + y, f_24562106 + z);
    }

    /** Stretched towards a motion vector. */
    public C_82690114 m_20458213(double x, double y, double z) {
        return new C_82690114(Math.min(f_87518512, f_87518512 + x), Math.min(f_80314167, f_80314167 + y), Math.min(f_85940458, f_85940458 + z),
            Math.max(f_89130367, f_89130367 + x), Math.max(f_98553650, f_98553650 + y), Math.max(f_24562106, f_24562106 + z));
    }

    public boolean m_40811237(C_82690114 other) {
        return other.f_89130367 > f_87518512 && other.f_87518512 < f_89130367 && other.f_98553650 > f_80314167
            && other.f_80314167 < f_98553650 && other.f_24562106 > f_85940458 && other.f_85940458 < f_24562106;
    }

    /** Where the segment first meets a face of the box, or null when it misses. */
    public C_24654288 m_06512568(C_94584382 from, C_94584382 to) {
        double[] min = {f_87518512, f_80314167, f_85940458};
        double[] max = {f_89130367, f_98553650, f_24562106};
        double[] a = {from.f_96140729, from.f_95060918, from.f_88390642};
        double[] b = {to.f_96140729, to.f_95060918, to.f_88390642};
        double best = Double.MAX_VALUE;
        C_94584382 hit = null;
        for (int axis = 0; axis < 3; axis++) {
            for (int face = 0; face < 2; face++) {
                double plane = face == 0 ? min[axis] : max[axis];
                double d = b[axis] - a[axis];
                if (d * d < 1.0E-7) continue;
                double t = (plane - a[axis]) / d;
                if (t < 0.0 || t > 1.0) continue;
                double[] p = {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t};
                int u = (axis + 1) % 3, v = (axis + 2) % 3;
                if (p[u] < min[u] || p[u] > max[u] || p[v] < min[v] || p[v] > max[v] || t >= best) continue;
                best = t;
                hit = new C_94584382(p[0], p[1], p[2]);
            }
        }
        // Every hit is built with the same four zero arguments, so the result never tells which
        // face was met, whereas the game's intercept records the struck face.
        return hit == null ? null : new C_24654288(0, 0, 0, 0, hit);
    }

    public boolean m_95858943(C_94584382 point) {
        return point.f_96140729 > f_87518512 && point.f_96140729 < f_89130367 && point.f_95060918 > f_80314167
            && point.f_95060918 < f_98553650 && point.f_88390642 > f_85940458 && point.f_88390642 < f_24562106;
    }
}
