package mod.azure.azurelib.animation.pose.ik;

import java.util.Objects;

import mod.azure.azurelib.animation.pose.AzBoneChain;
import mod.azure.azurelib.animation.pose.AzPoseContext;
import mod.azure.azurelib.animation.pose.AzPoseModifier;
import mod.azure.azurelib.util.math.Vector3f;

/**
 * Bends a bone chain so that its end reaches an {@link AzIkTarget}: cyclic coordinate descent, aiming each bone
 * from the last-but-one up to the first at the target. The last named bone is the end; its joint is the effector
 * and its own rotation is left alone. Frames without a target or with a missing bone leave the pose untouched.
 */
public final class AzIkChain<T> implements AzPoseModifier<T> {

    private static final int ITERATIONS = 16;
    private static final float TOLERANCE_SQUARED = 1.0E-8F;

    private final AzIkTarget<T> target;
    private final String[] bones;

    private AzIkChain(AzIkTarget<T> target, String[] bones) {
        this.target = target;
        this.bones = bones;
    }

    /** @param bones the chain from its root down to its end, at least two */
    public static <T> AzIkChain<T> of(AzIkTarget<T> target, String... bones) {
        Objects.requireNonNull(target, "target");
        if (bones.length < 2) {
            throw new IllegalArgumentException("An IK chain needs at least two bones");
        }
        return new AzIkChain<>(target, bones.clone());
    }

    @Override
    public void apply(AzPoseContext<T> pose) {
        AzBoneChain chain = AzBoneChain.resolve(pose, bones);
        if (chain == null) {
            return;
        }
        int end = chain.size() - 1;
        Vector3f effector = chain.joint(end, new Vector3f());
        Vector3f destination = new Vector3f();
        if (!target.resolve(pose, effector, destination)) {
            return;
        }
        for (int iteration = 0; iteration < ITERATIONS; iteration++) {
            for (int i = end - 1; i >= 0; i--) {
                chain.aim(i, chain.joint(end, effector), destination, 1.0F);
            }
            if (chain.joint(end, effector).distanceSquared(destination) < TOLERANCE_SQUARED) {
                break;
            }
        }
        chain.apply();
    }
}
