package mod.azure.azurelib.util.math;

/**
 * An immutable point or offset in world space, in blocks.
 */
public final class Vec3 {

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** A new vector offset by the given amounts; this one is unchanged. */
    public Vec3 add(double x, double y, double z) {
        return new Vec3(this.x + x, this.y + y, this.z + z);
    }
}
