package mod.azure.azurelib.animation.pose;

import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.util.math.Vector3f;

/**
 * A limit on a bone that {@link AzBoneChain#constrain} applies once per call, after the bone was aimed.
 */
@FunctionalInterface
public interface AzBoneConstraint {

    /**
     * Changes {@code rotation}, the rotation the chain will give {@code bone} (radians, in the convention of
     * {@link AzBone#applyLocalTransform}), to keep it within the limit.
     */
    void constrain(AzBone bone, Vector3f rotation);
}
