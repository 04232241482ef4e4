package mod.azure.azurelib.util.math;

/**
 * JOML's 4x4 float matrix (column vectors: {@code matrix * point}) under the library's name.
 */
public class Matrix4f extends org.joml.Matrix4f {
}
