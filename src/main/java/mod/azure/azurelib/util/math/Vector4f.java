package mod.azure.azurelib.util.math;

/**
 * JOML's mutable four-component vector with the game's {@code transform}; {@code set} and {@code x()} come from JOML.
 */
public class Vector4f extends org.joml.Vector4f {

    /** Replaces this vector with {@code matrix * this} (w = 1 applies the translation, w = 0 leaves it out). */
    public void transform(Matrix4f matrix) {
        mul(matrix);
    }
}
