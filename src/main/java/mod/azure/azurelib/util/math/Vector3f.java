package mod.azure.azurelib.util.math;

/**
 * JOML's mutable float vector with the game's {@code copy()}; the public fields {@code x y z}, {@code x()} and
 * {@code set} come from JOML.
 */
public class Vector3f extends org.joml.Vector3f {

    public Vector3f() {}

    public Vector3f(float x, float y, float z) {
        super(x, y, z);
    }

    /** A new vector with the same components. */
    public Vector3f copy() {
        return new Vector3f(x, y, z);
    }
}
