package mod.azure.azurelib.animation.pose;

import mod.azure.azurelib.util.math.Vector3f;

/**
 * Vector helpers for pose code.
 */
public final class AzVectors {

    private AzVectors() {}

    /** Writes the components into {@code dest} and returns it. */
    public static Vector3f set(Vector3f dest, float x, float y, float z) {
        dest.set(x, y, z);
        return dest;
    }
}
