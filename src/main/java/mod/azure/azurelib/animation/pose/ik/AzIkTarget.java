package mod.azure.azurelib.animation.pose.ik;

import mod.azure.azurelib.animation.pose.AzPoseContext;
import mod.azure.azurelib.util.math.Vector3f;

/**
 * Where an IK chain's end should go this frame.
 *
 * @param <T> the animatable type
 */
@FunctionalInterface
public interface AzIkTarget<T> {

    /**
     * Writes the target into {@code destination} in model space (blocks, x negated) and returns true, or returns
     * false when there is no target this frame.
     *
     * @param effector the chain end's current model-space position; read only
     */
    boolean resolve(AzPoseContext<T> pose, Vector3f effector, Vector3f destination);
}
