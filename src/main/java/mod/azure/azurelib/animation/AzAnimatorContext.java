package mod.azure.azurelib.animation;

/**
 * What an animator works on: its bone cache.
 */
public final class AzAnimatorContext {

    private final AzBoneCache boneCache;

    public AzAnimatorContext(AzBoneCache boneCache) {
        this.boneCache = boneCache;
    }

    public AzBoneCache boneCache() {
        return boneCache;
    }
}
