/*
 * Each factory returns an AzPoseModifier whose apply reads and writes bones through the
 * AzPoseContext it is given. sway, followRotation and HeadLook add rotation on top of the current
 * pose. spring instead overwrites its bone with a damped follower of that bone's current rotation,
 * so it must run after whatever sets the target. Arguments are checked once in the factory, so bad
 * input fails at construction rather than every frame. Only spring keeps state between calls, held
 * through pose.state.
 */
package mod.azure.azurelib.animation.pose;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import mod.azure.azurelib.util.math.Mth;
import mod.azure.azurelib.util.math.Vector3f;

import net.minecraft.unmapped.C_74425583;

/**
 * Small library of ready-made {@link AzPoseModifier} blocks that cover the common cases
 * without hand hooks. Each is a factory returning plain {@link AzPoseModifier} implementations.
 */
public final class AzPoseModifiers {

    private static final float DEG_TO_RAD = 0.017453292F;
    private static final double TWO_PI = Math.PI * 2D;

    private AzPoseModifiers() {}

    /**
     * Aims {@code boneNames} (head, neck, ...) at the entity's view by layering yaw/pitch onto the tick's
     * current rotation, split equally across the bones.
     */
    public static <T extends C_74425583> HeadLook<T> headLook(String... boneNames) {
        return new HeadLook<>(Arrays.asList(boneNames));
    }

    /**
     * Procedural periodic sway added onto a bone - the foundation for tail/ear/limb idle motion.
     *
     * @param amplitudeX axis swing in radians
     * @param periodTicks period in animation ticks for one full cycle
     * @param phase start offset in cycles
     */
    public static <T> AzPoseModifier<T> sway(String boneName, float amplitudeX, float amplitudeY, float amplitudeZ,
            double periodTicks, double phase) {
        Objects.requireNonNull(boneName, "boneName");
        // A zero period would divide animTime by zero, and negative periods are rejected as well.
        if (periodTicks <= 0) {
            throw new IllegalArgumentException("periodTicks must be positive");
        }
        return pose -> {
            // With periodTicks 20 and phase 0.25, animTime 0 gives sin(pi/2)=1, the full
            // amplitude; animTime 10 gives sin(3pi/2)=-1.
            float s = (float) Math.sin(TWO_PI * ((pose.animTime() / periodTicks) + phase));
            pose.bone(boneName).rotate(amplitudeX * s, amplitudeY * s, amplitudeZ * s);
        };
    }

    /**
     * Mirrors {@code target} after {@code source}: replays the source's delta over its bind pose onto the
     * target, scaled by {@code factor} - the building block for a tail trailing a head turn.
     */
    public static <T> AzPoseModifier<T> followRotation(String source, String target, float factor) {
        Objects.requireNonNull(source, "source");
        Objects.requireNonNull(target, "target");
        return pose -> {
            AzPoseBone src = pose.bone(source);
            // A missing source bone leaves the target untouched; the target's existence is not
            // checked here.
            if (!src.exists()) {
                return;
            }
            Vector3f rot = src.currentRotation();
            Vector3f bind = src.bindRotation();
            // Only the source's offset from its bind pose is added: a source 0.4 rad past bind
            // with factor 0.5 adds 0.2 rad to the target.
            pose.bone(target).rotate(
                    (rot.x() - bind.x()) * factor,
                    (rot.y() - bind.y()) * factor,
                    (rot.z() - bind.z()) * factor);
        };
    }

    /**
     * Lag/spring-chase layered live on {@code boneName}: the bone's rotation
     * is treated as a target that a damped spring, kept in the pose's state,
     * chases - {@code k} pulls toward the target each tick and {@code c}
     * bleeds speed, producing overshoot and settle (tails, limbs, tentacles).
     * The bone is re-posed to the spring's position, not the raw target.
     * Uses {@code k = 0.35} and {@code c = 0.45}.
     */
    public static <T> AzPoseModifier<T> spring(String boneName) {
        return spring(boneName, 0.35F, 0.45F);
    }

    /**
     * @param k stiffness per tick, clamped to {@code [0, 1]} (lower = floppier)
     * @param c damping per tick, clamped to {@code [0, 1]} (lower = bouncier)
     * @see #spring(String)
     */
    public static <T> AzPoseModifier<T> spring(String boneName, float k, float c) {
        Objects.requireNonNull(boneName, "boneName");
        // Clamping keeps the per-tick factors in [0, 1]; for example, k=1.5 becomes 1.
        float stiffness = Mth.clamp(k, 0F, 1F);
        float damping = Mth.clamp(c, 0F, 1F);
        return pose -> {
            AzPoseBone bone = pose.bone(boneName);
            // A non-writable bone is skipped before any state is fetched or created.
            if (!bone.isWritable()) {
                return;
            }
            Vector3f target = bone.currentRotation();
            // pose.state supplies the stored SpringState, creating it with SpringState::new when
            // absent.
            SpringState state = pose.state(SpringState::new);
            // On a discontinuity or its first frame the spring jumps straight to the target with
            // zero velocity instead of swinging in from a stale position.
            if (pose.isDiscontinuous() || !state.started) {
                state.snap(target.x(), target.y(), target.z());
            } else {
                state.step(target.x(), target.y(), target.z(), stiffness, damping, pose.deltaTicks());
            }
            // The rotation is overwritten, not added to, so the bone shows the lagging spring
            // position.
            bone.setRotation(state.x, state.y, state.z);
        };
    }

    /** Spring state for {@link #spring}; created lazily through the pose's state. */
    private static final class SpringState {

        /**
         * x, y, z are the spring position and vx, vy, vz its velocity. All start at zero until the
         * first snap or step.
         */
        private float x;
        private float y;
        private float z;
        private float vx;
        private float vy;
        private float vz;
        private boolean started;

        void snap(float tx, float ty, float tz) {
            this.started = true;
            this.x = tx;
            this.y = ty;
            this.z = tz;
            this.vx = this.vy = this.vz = 0F;
        }

        void step(float tx, float ty, float tz, float k, float c, double deltaTicks) {
            float dt = (float) deltaTicks;
            // deltaTicks is split into sub-steps of at most one tick, so 2.5 runs steps of 1, 1
            // and 0.5. Remainders at or below 1.0E-4 are dropped, and a zero or negative delta
            // does nothing.
            while (dt > 1.0E-4F) {
                float slice = Math.min(dt, 1F);
                // Velocity gains k times the error, then loses a c fraction of itself. From rest
                // with error 1, k=0.35 and c=0.45, one tick gives v=0.35*0.55=0.1925.
                vx = (vx + ((tx - x) * k * slice)) * (1F - (c * slice));
                vy = (vy + ((ty - y) * k * slice)) * (1F - (c * slice));
                vz = (vz + ((tz - z) * k * slice)) * (1F - (c * slice));
                // Position moves by the already-updated velocity, so the velocity change takes
                // effect within the same step.
                this.x += vx * slice;
                this.y += vy * slice;
                this.z += vz * slice;
                dt -= slice;
            }
        }
    }

    /** Aims bones at the entity's head rotation, split across all named bones. */
    public static final class HeadLook<T extends C_74425583> implements AzPoseModifier<T> {

        private final String[] boneNames;
        /**
         * By default, yaw is limited to 85 degrees and pitch to 90 degrees either side.
         */
        private float maxYaw = 85F;
        private float maxPitch = 90F;
        private float yawSign = 1F;
        private float pitchSign = 1F;

        private HeadLook(List<String> boneNames) {
            // An empty list is rejected because apply divides by the bone count.
            if (boneNames.isEmpty()) {
                throw new IllegalArgumentException("headLook needs at least one bone");
            }
            this.boneNames = boneNames.toArray(new String[0]);
        }

        /** Clamps the follow (degrees) so the head cannot snap around. */
        public HeadLook<T> limits(float maxYawDegrees, float maxPitchDegrees) {
            // Taking the absolute value keeps the clamp range [-max, max] valid even for negative
            // input.
            this.maxYaw = Math.abs(maxYawDegrees);
            this.maxPitch = Math.abs(maxPitchDegrees);
            return this;
        }

        /** Flips a sign for models whose head bone turns the other way. */
        public HeadLook<T> invertYaw() {
            this.yawSign = -yawSign;
            return this;
        }

        public HeadLook<T> invertPitch() {
            this.pitchSign = -pitchSign;
            return this;
        }

        @Override
        public void apply(AzPoseContext<T> pose) {
            T entity = pose.animatable();
            float pt = pose.partialTick();
            float bodyYaw = Mth.rotLerp(pt, entity.f_14416847, entity.f_21972499);
            float headYaw = Mth.rotLerp(pt, entity.f_74900774, entity.f_80130373);
            // wrapDegrees runs before clamping: head 350 and body 10 differ by 340, which wraps
            // to -20 instead of clamping to 85.
            float yaw = Mth.clamp(Mth.wrapDegrees(headYaw - bodyYaw), -maxYaw, maxYaw);
            float pitch = Mth.clamp(Mth.lerp(pt, entity.f_45219594, entity.f_03549461), -maxPitch, maxPitch);
            // With two bones and a yaw of 60 degrees, each bone gets 30 degrees (about 0.5236
            // rad), so the chain adds up to the full yaw.
            float share = 1F / boneNames.length;
            float x = pitch * pitchSign * share * DEG_TO_RAD;
            float y = yaw * yawSign * share * DEG_TO_RAD;
            for (String name : boneNames) {
                // The rotation is added to each bone's current rotation on x and y only; z is left
                // unchanged.
                pose.bone(name).rotate(x, y, 0F);
            }
        }
    }
}
