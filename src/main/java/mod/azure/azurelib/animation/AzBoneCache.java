package mod.azure.azurelib.animation;

import mod.azure.azurelib.model.AzBakedModel;

/**
 * The bones an animator poses: its baked model, whose bones hold the pose of the last frame.
 */
public final class AzBoneCache {

    private final AzBakedModel bakedModel;

    public AzBoneCache(AzBakedModel bakedModel) {
        this.bakedModel = bakedModel;
    }

    public AzBakedModel getBakedModel() {
        return bakedModel;
    }

    /** Puts every bone back to its bind pose. */
    public void resetToBindPose() {
        for (var bone : bakedModel.getBonesByName().values()) {
            bone.resetToBindPose();
        }
    }
}
