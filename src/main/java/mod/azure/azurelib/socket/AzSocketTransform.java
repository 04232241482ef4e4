package mod.azure.azurelib.socket;

import mod.azure.azurelib.util.math.Vec3;

/**
 * A resolved socket: a world position and a basis of three axes.
 */
public final class AzSocketTransform {

    private double x;
    private double y;
    private double z;
    private final float[] basis = new float[9];

    /**
     * Sets the position and copies the basis.
     *
     * @param basis three columns of three floats: the socket's x axis at 0 to 2, its y axis at 3 to 5, its z axis at 6
     *              to 8
     */
    public void set(double x, double y, double z, float[] basis) {
        this.x = x;
        this.y = y;
        this.z = z;
        System.arraycopy(basis, 0, this.basis, 0, 9);
    }

    /** The world position. */
    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    /** The basis in the layout {@link #set} takes; this transform's own array, do not change it. */
    public float[] basis() {
        return basis;
    }
}
