/*
 * Builds AzIkTarget lambdas that write a target point into a destination vector and return whether
 * a target exists this frame. The fixed model target needs no animatable. The world-based targets
 * read the animatable and partial tick from the pose and convert world coordinates to model space
 * through an AzEntityModelSpace, which is DEFAULT unless one is given. entityEyes is built on
 * world, and ground traces a vertical segment around the effector's world position.
 */
package mod.azure.azurelib.animation.pose.ik;

import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

import mod.azure.azurelib.animation.pose.AzEntityModelSpace;
import mod.azure.azurelib.util.math.Vec3;

import net.minecraft.unmapped.C_25850426;
import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_94584382;

/** Factories for common IK targets. */
public final class AzIkTargets {
    private AzIkTargets() {}

    /** Uses a fixed point in the entity-local model space. */
    public static <T> AzIkTarget<T> model(float x, float y, float z) {
        // Divides each coordinate by 16 and flips the sign of x, so model(8, 16, 0) writes (-0.5,
        // 1, 0); the target never fails.
        return (pose, effector, destination) -> {
            destination.set(-x / 16.0F, y / 16.0F, z / 16.0F);
            return true;
        };
    }

    /** Follows a world-space position supplied every frame. */
    public static <T extends C_42232651> AzIkTarget<T> world(
            BiFunction<T, Float, Vec3> position
    ) {
        return world(position, AzEntityModelSpace.DEFAULT);
    }

    /**
     * Calls position once per evaluation; the value is read again on every frame rather than
     * cached.
     */
    public static <T extends C_42232651> AzIkTarget<T> world(
            BiFunction<T, Float, Vec3> position,
            AzEntityModelSpace space
    ) {
        Objects.requireNonNull(position, "position");
        Objects.requireNonNull(space, "space");
        return (pose, effector, destination) -> {
            T entity = pose.animatable();
            Vec3 world = position.apply(entity, pose.partialTick());
            // A null position means there is no target this frame, and destination is left
            // untouched.
            if (world == null) return false;
            space.worldToModel(entity, pose.partialTick(), world.x, world.y, world.z, destination);
            return true;
        };
    }

    /** Reaches the eye position of whichever entity the function returns (if any). */
    public static <T extends C_42232651> AzIkTarget<T> entityEyes(Function<T, C_42232651> lookTarget) {
        Objects.requireNonNull(lookTarget, "lookTarget");
        // Returns null from the world supplier when lookTarget yields null or m_48190713 is false
        // on the result, which makes the target report false.
        return world((entity, partialTick) -> {
            C_42232651 other = lookTarget.apply(entity);
            return other == null || !other.m_48190713() ? null : eyePosition(other);
        });
    }

    /**
     * Uses f_78826675 as x, f_31030949 plus the m_00612634 offset as y, and f_97691941 as z.
     */
    public static Vec3 eyePosition(C_42232651 entity) {
        double eye = entity.m_00612634();
        if (entity.f_94306729.f_50876584 && entity instanceof C_40996800) eye -= entity.m_00612634();
        return new Vec3(entity.f_78826675, entity.f_31030949 + eye, entity.f_97691941);
    }

    /** Snaps a foot target to the highest supporting surface within reach. */
    public static <T extends C_42232651> AzIkTarget<T> ground(float maxStepUp, float maxStepDown) {
        return ground(maxStepUp, maxStepDown, AzEntityModelSpace.DEFAULT);
    }

    /**
     * maxStepUp and maxStepDown bound a vertical segment through the effector's current world
     * position; a hit anywhere on it becomes the target.
     */
    public static <T extends C_42232651> AzIkTarget<T> ground(
            float maxStepUp,
            float maxStepDown,
            AzEntityModelSpace space
    ) {
        Objects.requireNonNull(space, "space");
        return (pose, effector, destination) -> {
            T entity = pose.animatable();
            // Yields no target at all while f_47825615 is false.
            if (!entity.f_47825615) return false;

            float partialTick = pose.partialTick();
            // The effector arrives in model space, so it is lifted to world space before tracing.
            Vec3 foot = space.modelToWorld(entity, partialTick, effector);
            var from = new C_94584382(
                    foot.x,
                    foot.y + maxStepUp,
                    foot.z
            );
            var to = new C_94584382(
                    foot.x,
                    foot.y - maxStepDown,
                    foot.z
            );
            var hit = entity.f_94306729.m_40214598(from, to, false);
            // Only a hit whose f_92820457 equals C_25850426.f_13890456 counts; any other result
            // leaves the foot unconstrained.
            if (hit == null || hit.f_92820457 != C_25850426.f_13890456) return false;

            // Measures the hit height relative to the render Y, then adds that to the foot's own
            // Y. For example, a hit at 64.0 with render Y 63.5 gives an offset of 0.5, so the
            // target sits 0.5 above the animated foot.
            double groundOffset = hit.f_94083482.f_95060918
                    - AzEntityModelSpace.renderY(entity, partialTick);
            space.worldToModel(
                    entity,
                    partialTick,
                    foot.x,
                    foot.y + groundOffset,
                    foot.z,
                    destination
            );
            return true;
        };
    }
}
