/*
 * Adds lagging, springy motion to a named bone chain after animation. Each apply call does four
 * things in order. It reads the animated joint positions, plus an optional tip point on the last
 * bone, as targets. It shifts the free points against the entity's movement and steps a damped
 * spring-and-length simulation. It then aims each bone at its simulated child point and applies
 * the constraints. Per-pose data lives in a State object fetched from the pose, while the modifier
 * instance itself only holds configuration and two scratch vectors.
 */
package mod.azure.azurelib.animation.pose.secondary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import mod.azure.azurelib.animation.pose.AzBoneChain;
import mod.azure.azurelib.animation.pose.AzBoneConstraint;
import mod.azure.azurelib.animation.pose.AzEntityModelSpace;
import mod.azure.azurelib.animation.pose.AzPoseContext;
import mod.azure.azurelib.animation.pose.AzPoseModifier;
import mod.azure.azurelib.util.math.Mth;
import mod.azure.azurelib.util.math.Vector3f;

import net.minecraft.unmapped.C_42232651;

/**
 * Spring-driven secondary motion for a bone chain.
 *
 * <p>When the animatable is an entity, the simulation runs in entity space and the results are converted back to
 * model space before the chain is aimed.
 */
public final class AzSpringBone<T> implements AzPoseModifier<T> {
    /**
     * Names resolved into an AzBoneChain on first use; at least one is guaranteed by the builder.
     */
    private final String[] bones;
    /**
     * When true, an extra simulated point at (tipX, tipY, tipZ) on the last bone gives that bone
     * something to aim at.
     */
    private final boolean hasTip;
    private final float tipX;
    private final float tipY;
    private final float tipZ;
    /**
     * Stiffness, damping and inertia are clamped to 0..1 by the builder, while gravity is taken
     * unclamped.
     */
    private final float stiffness;
    private final float damping;
    private final float gravity;
    private final float inertia;
    private final AzEntityModelSpace space;
    private final List<AzBoneConstraint> constraints;
    /**
     * Reused on every apply call instead of allocating; they hold no data between calls.
     */
    private final Vector3f scratch = new Vector3f();
    private final Vector3f scratch2 = new Vector3f();

    private AzSpringBone(Builder<T> builder) {
        this.bones = builder.bones;
        this.hasTip = builder.hasTip;
        this.tipX = builder.tipX;
        this.tipY = builder.tipY;
        this.tipZ = builder.tipZ;
        this.stiffness = builder.stiffness;
        this.damping = builder.damping;
        this.gravity = builder.gravity;
        this.inertia = builder.inertia;
        this.space = builder.space;
        this.constraints = Collections.unmodifiableList(new ArrayList<>(builder.constraints));
    }

    public static <T> Builder<T> chain(String... bones) { return new Builder<>(bones); }

    @Override
    public void apply(AzPoseContext<T> pose) {
        // The chain is resolved once per state, and a failed resolution is remembered so it is
        // never retried.
        State state = pose.state(State::new);
        if (state.chain == null) {
            if (state.failed) return;
            state.chain = AzBoneChain.resolve(pose, bones);
            if (state.chain == null) {
                state.failed = true;
                return;
            }
            // Arrays are sized to the chain at resolution, so the point count must stay fixed for
            // this state.
            state.allocate(pointCount(state.chain));
        }

        AzBoneChain chain = state.chain;
        chain.reset();

        int points = pointCount(chain);
        C_42232651 entity = pose.animatable() instanceof C_42232651 value ? value : null;
        float partialTick = pose.partialTick();

        // Targets are the animated point positions, converted to entity space when the animatable
        // is a C_42232651 instance.
        for (int i = 0; i < points; i++) {
            chainPoint(chain, i, scratch);
            if (entity != null) {
                space.modelToEntity(entity, partialTick, scratch);
            }
            state.target[i * 3] = scratch.x;
            state.target[i * 3 + 1] = scratch.y;
            state.target[i * 3 + 2] = scratch.z;
        }

        double ex = 0;
        double ey = 0;
        double ez = 0;
        if (entity != null) {
            ex = AzEntityModelSpace.renderX(entity, partialTick);
            ey = AzEntityModelSpace.renderY(entity, partialTick);
            ez = AzEntityModelSpace.renderZ(entity, partialTick);
        }

        // On the first frame or after a discontinuity, the simulation snaps to the animated pose
        // with zero velocity so nothing springs in from stale positions.
        if (pose.isDiscontinuous() || !state.initialized) {
            System.arraycopy(state.target, 0, state.position, 0, points * 3);
            Arrays.fill(state.velocity, 0.0F);
            state.initialized = true;
        }
        else {
            // Pushes the free points back by the render movement since last frame, scaled by
            // inertia. With inertia 1, a move of 0.5 on x shifts them by -0.5, so they stay put in
            // world terms and then spring after the root.
            float ix = (float) (ex - state.lastX) * inertia;
            float iy = (float) (ey - state.lastY) * inertia;
            float iz = (float) (ez - state.lastZ) * inertia;

            // A root point is anchored to the local bone chain.  Only the free child points are allowed to lag.
            for (int i = 1; i < points; i++) {
                state.position[i * 3] -= ix;
                state.position[i * 3 + 1] -= iy;
                state.position[i * 3 + 2] -= iz;
            }
            simulate(state, points, (float) pose.deltaTicks());
        }

        state.lastX = ex;
        state.lastY = ey;
        state.lastZ = ez;

        // Bone i is aimed using the animated and the simulated position of point i+1, and the
        // constraints run right after each aim, before the next bone.
        for (int i = 0; i < points - 1; i++) {
            chainPoint(chain, i + 1, scratch);
            scratch2.set(state.position[(i + 1) * 3], state.position[(i + 1) * 3 + 1], state.position[(i + 1) * 3 + 2]);
            if (entity != null) {
                space.entityToModel(entity, partialTick, scratch2);
            }
            chain.aim(i, scratch, scratch2, 1.0F);
            for (int c = 0, n = constraints.size(); c < n; c++) {
                chain.constrain(i, constraints.get(c));
            }
        }
        chain.apply();
    }

    /**
     * For example, three bones with a tip give four points and twelve floats per array.
     */
    private int pointCount(AzBoneChain chain) {
        return chain.size() + (hasTip ? 1 : 0);
    }
    /**
     * Indices below the chain size are joints; the index equal to the size is the tip offset on
     * the last bone.
     */
    private void chainPoint(AzBoneChain chain, int index, Vector3f destination) {
        if (index < chain.size()) chain.joint(index, destination);
        else chain.pointOnBone(chain.size() - 1, tipX, tipY, tipZ, destination);
    }

    /**
     * Steps in slices of at most one tick, so 2.5 delta ticks run as 1, 1 and 0.5; the root point
     * is pinned to its target first.
     */
    private void simulate(State state, int points, float deltaTicks) {
        float[] p = state.position;
        float[] v = state.velocity;
        float[] t = state.target;
        p[0] = t[0];
        p[1] = t[1];
        p[2] = t[2];

        float remaining = deltaTicks;
        while (remaining > 0.0001F) {
            float dt = Math.min(remaining, 1.0F);
            // With damping 0.25 and dt 1, velocity keeps 0.75 of its value each slice; the floor
            // at 0 keeps it from reversing.
            float keep = Math.max(0.0F, 1.0F - damping * dt);
            for (int i = 1; i < points; i++) {
                int o = i * 3;
                int parent = o - 3;
                state.previous[o] = p[o];
                state.previous[o + 1] = p[o + 1];
                state.previous[o + 2] = p[o + 2];

                // The rest position is the parent's simulated position plus the animated
                // parent-to-child offset, so the spring pulls toward the animated shape carried
                // along by the parent.
                float restX = t[o] - t[parent] + p[parent];
                float restY = t[o + 1] - t[parent + 1] + p[parent + 1];
                float restZ = t[o + 2] - t[parent + 2] + p[parent + 2];
                v[o] = (v[o] + (restX - p[o]) * stiffness * dt) * keep;
                // Gravity is applied only on y, pulling downward for positive values.
                v[o + 1] = (v[o + 1] + (restY - p[o + 1]) * stiffness * dt - gravity * dt) * keep;
                v[o + 2] = (v[o + 2] + (restZ - p[o + 2]) * stiffness * dt) * keep;
                p[o] += v[o] * dt;
                p[o + 1] += v[o + 1] * dt;
                p[o + 2] += v[o + 2] * dt;
            }
            // Pulls each point back to its rest distance from its parent and derives velocity from the movement.
            for (int i = 1; i < points; i++) {
                int o = i * 3;
                int parent = o - 3;
                float rx = t[o] - t[parent];
                float ry = t[o + 1] - t[parent + 1];
                float rz = t[o + 2] - t[parent + 2];
                // The rest length comes from the animated pose, so each segment keeps its animated
                // length while its direction is free.
                float rest = (float) Math.sqrt(rx * rx + ry * ry + rz * rz);
                float dx = p[o] - p[parent];
                float dy = p[o + 1] - p[parent + 1];
                float dz = p[o + 2] - p[parent + 2];
                float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
                // Near-coincident points keep their position, which avoids dividing by a zero
                // length.
                if (length > 0.000001F) {
                    float k = rest / length;
                    p[o] = p[parent] + dx * k;
                    p[o + 1] = p[parent + 1] + dy * k;
                    p[o + 2] = p[parent + 2] + dz * k;
                }
                // Velocity is rebuilt from the net movement over the slice, including the length
                // correction, so correction does not build up as extra speed.
                v[o] = (p[o] - state.previous[o]) / dt;
                v[o + 1] = (p[o + 1] - state.previous[o + 1]) / dt;
                v[o + 2] = (p[o + 2] - state.previous[o + 2]) / dt;
            }
            remaining -= dt;
        }
    }

    /**
     * Arrays store x, y and z interleaved per point; previous holds positions from the start of
     * the current slice.
     */
    private static final class State {
        private AzBoneChain chain;
        private boolean failed;
        private boolean initialized;
        private float[] position;
        private float[] previous;
        private float[] velocity;
        private float[] target;
        /**
         * Render position at the previous apply, used to measure entity movement for inertia.
         */
        private double lastX;
        private double lastY;
        private double lastZ;

        void allocate(int points) {
            position = new float[points * 3];
            previous = new float[points * 3];
            velocity = new float[points * 3];
            target = new float[points * 3];
        }
    }

    public static final class Builder<T> {
        private final String[] bones;
        private boolean hasTip;
        private float tipX;
        private float tipY;
        private float tipZ;
        private float stiffness = 0.2F;
        private float damping = 0.25F;
        private float gravity;
        private float inertia = 1.0F;
        private AzEntityModelSpace space = AzEntityModelSpace.DEFAULT;
        private final List<AzBoneConstraint> constraints = new ArrayList<>();

        private Builder(String[] bones) {
            // Copies the array so later changes to the caller's array cannot alter the chain.
            if (bones.length == 0)
                throw new IllegalArgumentException("A spring chain needs at least one bone");
            this.bones = bones.clone();
        }

        /**
         * Calling this again replaces the previous tip.
         */
        public Builder<T> tip(float x, float y, float z) {
            hasTip = true;
            tipX = x;
            tipY = y;
            tipZ = z;
            return this;
        }

        public Builder<T> stiffness(float stiffness) {
            this.stiffness = clamp01(stiffness);
            return this;
        }

        public Builder<T> damping(float damping) {
            this.damping = clamp01(damping);
            return this;
        }

        public Builder<T> gravity(float gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder<T> inertia(float inertia) {
            this.inertia = clamp01(inertia);
            return this;
        }

        public Builder<T> space(AzEntityModelSpace space) {
            this.space = Objects.requireNonNull(space, "space");
            return this;
        }

        /**
         * Appends in call order; repeated calls accumulate, and constraints run in that order
         * after each aim.
         */
        public Builder<T> constraint(AzBoneConstraint... constraints) {
            this.constraints.addAll(Arrays.asList(constraints));
            return this;
        }

        /**
         * The constructor copies the constraint list, so builder changes after build do not reach
         * the built modifier.
         */
        public AzSpringBone<T> build() { return new AzSpringBone<>(this); }

        private static float clamp01(float value) { return Mth.clamp(value, 0.0F, 1.0F); }
    }
}
