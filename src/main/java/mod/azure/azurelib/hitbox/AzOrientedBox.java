package mod.azure.azurelib.hitbox;

import net.minecraft.unmapped.C_82690114;
import net.minecraft.unmapped.C_94584382;

/**
 * An oriented box in world space: a center, half extents along the box's own axes, and the rotation (a unit
 * quaternion) that turns those axes from the world's.
 */
public final class AzOrientedBox {

    private static final double EPSILON = 1.0E-9;

    private final double cx, cy, cz;
    private final double[] half;
    private final double qx, qy, qz, qw;
    /**
     * The box's axes in world space: {@code axes[a]} is axis a (x, y, z), the columns of the rotation matrix.
     */
    private final double[][] axes;

    private AzOrientedBox(double cx, double cy, double cz, double hx, double hy, double hz,
            double qx, double qy, double qz, double qw) {
        this.cx = cx;
        this.cy = cy;
        this.cz = cz;
        this.half = new double[] { hx, hy, hz };
        double length = Math.sqrt(qx * qx + qy * qy + qz * qz + qw * qw);
        if (length < EPSILON) {
            qx = qy = qz = 0;
            qw = length = 1;
        }
        this.qx = qx /= length;
        this.qy = qy /= length;
        this.qz = qz /= length;
        this.qw = qw /= length;
        this.axes = new double[][] {
            { 1 - 2 * (qy * qy + qz * qz), 2 * (qx * qy + qw * qz), 2 * (qx * qz - qw * qy) },
            { 2 * (qx * qy - qw * qz), 1 - 2 * (qx * qx + qz * qz), 2 * (qy * qz + qw * qx) },
            { 2 * (qx * qz + qw * qy), 2 * (qy * qz - qw * qx), 1 - 2 * (qx * qx + qy * qy) }
        };
    }

    /**
     * A box from its center, half extents and rotation quaternion (normalised here; a zero quaternion is taken as no
     * rotation).
     */
    public static AzOrientedBox of(double cx, double cy, double cz, double hx, double hy, double hz,
            double qx, double qy, double qz, double qw) {
        return new AzOrientedBox(cx, cy, cz, hx, hy, hz, qx, qy, qz, qw);
    }

    /**
     * The axis-aligned box as an unrotated oriented box.
     */
    public static AzOrientedBox of(C_82690114 box) {
        return new AzOrientedBox(
                (box.f_87518512 + box.f_89130367) * 0.5, (box.f_80314167 + box.f_98553650) * 0.5,
                (box.f_85940458 + box.f_24562106) * 0.5, (box.f_89130367 - box.f_87518512) * 0.5,
                (box.f_98553650 - box.f_80314167) * 0.5, (box.f_24562106 - box.f_85940458) * 0.5, 0, 0, 0, 1);
    }

    public double centerX() {
        return this.cx;
    }

    public double centerY() {
        return this.cy;
    }

    public double centerZ() {
        return this.cz;
    }

    public C_94584382 center() {
        return new C_94584382(this.cx, this.cy, this.cz);
    }

    /** The box's own x axis in world space (unit length). */
    public C_94584382 axisX() {
        return axis(0);
    }

    /** The box's own y axis in world space (unit length). */
    public C_94584382 axisY() {
        return axis(1);
    }

    /** The box's own z axis in world space (unit length). */
    public C_94584382 axisZ() {
        return axis(2);
    }

    private C_94584382 axis(int a) {
        return new C_94584382(this.axes[a][0], this.axes[a][1], this.axes[a][2]);
    }

    /**
     * The same box with every half extent grown by {@code amount}.
     */
    public AzOrientedBox inflate(double amount) {
        if (amount == 0.0) {
            return this;
        }
        return new AzOrientedBox(this.cx, this.cy, this.cz, this.half[0] + amount, this.half[1] + amount,
                this.half[2] + amount, this.qx, this.qy, this.qz, this.qw);
    }

    /** The point relative to the center, along the box's own axes. */
    private double[] toLocal(C_94584382 point) {
        double dx = point.f_96140729 - this.cx;
        double dy = point.f_95060918 - this.cy;
        double dz = point.f_88390642 - this.cz;
        double[] local = new double[3];
        for (int a = 0; a < 3; a++) {
            local[a] = dx * this.axes[a][0] + dy * this.axes[a][1] + dz * this.axes[a][2];
        }
        return local;
    }

    /**
     * Whether the point lies inside the box or on its surface.
     */
    public boolean contains(C_94584382 point) {
        double[] local = toLocal(point);
        for (int a = 0; a < 3; a++) {
            if (Math.abs(local[a]) > this.half[a]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Where along the segment {@code from -> to} it enters the box, as a fraction in [0, 1], or -1 when it misses. A
     * segment starting inside (or on) the box gives 0 when {@code hitIfInside}, else -1.
     */
    public double clipFraction(C_94584382 from, C_94584382 to, boolean hitIfInside) {
        double[] a = toLocal(from);
        double[] b = toLocal(to);
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            double d = b[i] - a[i];
            if (Math.abs(d) < EPSILON) {
                // Parallel to this slab: the segment is either always within it or never.
                if (Math.abs(a[i]) > this.half[i]) {
                    return -1.0;
                }
                continue;
            }
            double t1 = (-this.half[i] - a[i]) / d;
            double t2 = (this.half[i] - a[i]) / d;
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter > exit || exit < 0.0 || enter > 1.0) {
            return -1.0;
        }
        if (enter <= 0.0) {
            return hitIfInside ? 0.0 : -1.0;
        }
        return enter;
    }

    /**
     * The point of the box nearest to {@code point} (the point itself when inside).
     */
    public C_94584382 closestPoint(C_94584382 point) {
        double[] local = toLocal(point);
        double x = this.cx, y = this.cy, z = this.cz;
        for (int a = 0; a < 3; a++) {
            double l = Math.max(-this.half[a], Math.min(this.half[a], local[a]));
            x += l * this.axes[a][0];
            y += l * this.axes[a][1];
            z += l * this.axes[a][2];
        }
        return new C_94584382(x, y, z);
    }

    /**
     * Squared distance from the point to the box; 0 inside.
     */
    public double distanceToSqr(C_94584382 point) {
        double[] local = toLocal(point);
        double sum = 0.0;
        for (int a = 0; a < 3; a++) {
            double outside = Math.abs(local[a]) - this.half[a];
            if (outside > 0.0) {
                sum += outside * outside;
            }
        }
        return sum;
    }

    /**
     * The smallest axis-aligned box holding this one.
     */
    public C_82690114 bounds() {
        double[] extent = new double[3];
        for (int w = 0; w < 3; w++) {
            for (int a = 0; a < 3; a++) {
                extent[w] += Math.abs(this.axes[a][w]) * this.half[a];
            }
        }
        return new C_82690114(this.cx - extent[0], this.cy - extent[1], this.cz - extent[2],
                this.cx + extent[0], this.cy + extent[1], this.cz + extent[2]);
    }

    /**
     * Whether the two boxes overlap (touching counts), by the separating-axis test over the fifteen candidate axes.
     */
    public boolean intersects(AzOrientedBox other) {
        double[][] r = new double[3][3];
        double[][] absR = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                r[i][j] = this.axes[i][0] * other.axes[j][0] + this.axes[i][1] * other.axes[j][1]
                        + this.axes[i][2] * other.axes[j][2];
                // The epsilon keeps near-parallel edges from producing a false separating cross axis.
                absR[i][j] = Math.abs(r[i][j]) + EPSILON;
            }
        }
        double[] t = toLocal(other.center());
        double[] a = this.half;
        double[] b = other.half;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(t[i]) > a[i] + b[0] * absR[i][0] + b[1] * absR[i][1] + b[2] * absR[i][2]) {
                return false;
            }
        }
        for (int j = 0; j < 3; j++) {
            double distance = Math.abs(t[0] * r[0][j] + t[1] * r[1][j] + t[2] * r[2][j]);
            if (distance > a[0] * absR[0][j] + a[1] * absR[1][j] + a[2] * absR[2][j] + b[j]) {
                return false;
            }
        }
        for (int i = 0; i < 3; i++) {
            int i1 = (i + 1) % 3;
            int i2 = (i + 2) % 3;
            for (int j = 0; j < 3; j++) {
                int j1 = (j + 1) % 3;
                int j2 = (j + 2) % 3;
                // Axis: this box's axis i crossed with the other's axis j.
                double ra = a[i1] * absR[i2][j] + a[i2] * absR[i1][j];
                double rb = b[j1] * absR[i][j2] + b[j2] * absR[i][j1];
                if (Math.abs(t[i2] * r[i1][j] - t[i1] * r[i2][j]) > ra + rb) {
                    return false;
                }
            }
        }
        return true;
    }
}
