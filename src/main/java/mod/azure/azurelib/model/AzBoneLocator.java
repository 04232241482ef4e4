package mod.azure.azurelib.model;

/**
 * A named point on a bone: an offset from the bone's pivot in model pixels and a rotation in degrees, both in the
 * bone's space (see {@link AzBone}).
 */
public record AzBoneLocator(float offsetX, float offsetY, float offsetZ, float rotationX, float rotationY,
        float rotationZ) {
}
