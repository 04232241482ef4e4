package mod.azure.azurelib.render;

import mod.azure.azurelib.render.vertex.PoseStack;

/**
 * What one render of an animatable hands to the code that draws at its bones.
 *
 * @param animatable        what is being rendered
 * @param poseStack         the transform of the bone being drawn, relative to GL's matrix at the start of the render
 * @param multiBufferSource where batched geometry goes (an {@code AzBufferSource} when there is a batch to flush)
 * @param packedLight       the light at the animatable, packed as {@link mod.azure.azurelib.render.vertex.LightTexture}
 *                          does
 * @param <K>               the type of the key the animatable's animator is stored under
 * @param <T>               the animatable type
 */
public record AzRendererPipelineContext<K, T>(T animatable, PoseStack poseStack, Object multiBufferSource,
        int packedLight) {
}
