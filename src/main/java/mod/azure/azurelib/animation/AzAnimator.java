package mod.azure.azurelib.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.animation.pose.AzPoseBone;
import mod.azure.azurelib.animation.pose.AzPoseContext;
import mod.azure.azurelib.animation.pose.AzPoseModifier;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.util.client.ClientUtils;

import net.minecraft.unmapped.C_42232651;
import net.minecraft.unmapped.C_64041439;

/**
 * Poses a model for an animatable once per frame. Animations are named {@link AzPoseModifier}s registered on the
 * animator; a controller, named by the caller, plays one of them at a time. Each frame ({@link #animate}) resets the
 * bones to their bind pose, runs the animation of every controller (in the order the controllers were first used),
 * then the pose modifiers (in the order they were added).
 *
 * @param <K> the type of the key the animator is stored under (an item stack's id, for item animators)
 * @param <T> the animatable type
 */
public class AzAnimator<K, T> {

    /** A gap between two frames of more than this many ticks is a discontinuity. */
    private static final double MAX_GAP_TICKS = 20.0D;

    private final AzAnimatorContext context;
    private final List<AzAnimator<K, T>> linkedAnimators = new ArrayList<>();
    private final List<AzPoseModifier<T>> poseModifiers = new ArrayList<>();
    private final Map<String, AzPoseModifier<T>> animations = new HashMap<>();
    private final Map<String, Controller> controllers = new LinkedHashMap<>();
    /** Timing and modifier state per animatable; an animatable that is gone is dropped with its state. */
    private final Map<T, Frame> frames = new WeakHashMap<>();

    public AzAnimator(AzBakedModel model) {
        this.context = new AzAnimatorContext(new AzBoneCache(model));
    }

    public AzAnimatorContext context() {
        return context;
    }

    /** Links {@code other} to this animator: commands given to this one are also given to {@code other}. */
    public void link(AzAnimator<K, T> other) {
        linkedAnimators.add(Objects.requireNonNull(other, "other"));
    }

    /** Calls {@code action} with each linked animator, in the order they were linked. */
    public void forEachLinkedAnimator(Consumer<AzAnimator<K, T>> action) {
        linkedAnimators.forEach(action);
    }

    /** Adds a modifier that runs every frame after the animations. */
    public void addPoseModifier(AzPoseModifier<T> modifier) {
        poseModifiers.add(Objects.requireNonNull(modifier, "modifier"));
    }

    /** Registers (or replaces) the animation that controllers play under {@code name}. */
    public void registerAnimation(String name, AzPoseModifier<T> animation) {
        animations.put(Objects.requireNonNull(name, "name"), Objects.requireNonNull(animation, "animation"));
    }

    /**
     * Makes the named controller play the named animation from the next frame on; its time starts at 0 on that
     * frame. Playing the animation the controller already plays keeps it running. A name with no registered
     * animation poses nothing until one is registered.
     */
    public void playAnimation(String controllerName, String animationName) {
        Controller controller = controllers.computeIfAbsent(Objects.requireNonNull(controllerName, "controllerName"),
                name -> new Controller());
        if (!Objects.requireNonNull(animationName, "animationName").equals(controller.animation)) {
            controller.animation = animationName;
            controller.startTime = Double.NaN;
        }
    }

    /**
     * Poses the model for {@code animatable} for one frame. Time is the world time plus {@code partialTick}: the
     * entity's world for an entity, else the client's world (0 when there is none).
     */
    public void animate(T animatable, float partialTick) {
        C_64041439 world = animatable instanceof C_42232651 entity ? entity.f_94306729 : ClientUtils.getLevel();
        double now = (world == null ? 0L : world.m_13949261()) + (double) partialTick;
        Frame frame = frames.computeIfAbsent(animatable, key -> new Frame());
        boolean discontinuous = Double.isNaN(frame.lastTime) || now < frame.lastTime
                || now - frame.lastTime > MAX_GAP_TICKS;
        double deltaTicks = discontinuous ? 0.0D : now - frame.lastTime;
        frame.lastTime = now;

        context.boneCache().resetToBindPose();
        AzMolangQueryContext.INSTANCE.setAnimatable(animatable);
        Pose<T> pose = new Pose<>(context.boneCache().getBakedModel(), animatable, frame, partialTick, deltaTicks,
                discontinuous);
        for (Controller controller : controllers.values()) {
            AzPoseModifier<T> animation = controller.animation == null ? null : animations.get(controller.animation);
            if (animation == null) {
                continue;
            }
            if (Double.isNaN(controller.startTime) || now < controller.startTime) {
                controller.startTime = now;
            }
            pose.run(animation, now - controller.startTime);
        }
        for (AzPoseModifier<T> modifier : poseModifiers) {
            pose.run(modifier, now);
        }
    }

    private static final class Controller {
        private String animation;
        /** The time of the animation's first frame; NaN until that frame. */
        private double startTime = Double.NaN;
    }

    private static final class Frame {
        private double lastTime = Double.NaN;
        private final Map<AzPoseModifier<?>, Object> states = new IdentityHashMap<>();
    }

    /** The pose context of one frame; {@link #run} points it at the modifier being applied. */
    private static final class Pose<T> implements AzPoseContext<T> {
        private final AzBakedModel model;
        private final T animatable;
        private final Frame frame;
        private final float partialTick;
        private final double deltaTicks;
        private final boolean discontinuous;
        private AzPoseModifier<T> modifier;
        private double animTime;

        private Pose(AzBakedModel model, T animatable, Frame frame, float partialTick, double deltaTicks,
                boolean discontinuous) {
            this.model = model;
            this.animatable = animatable;
            this.frame = frame;
            this.partialTick = partialTick;
            this.deltaTicks = deltaTicks;
            this.discontinuous = discontinuous;
        }

        private void run(AzPoseModifier<T> modifier, double animTime) {
            this.modifier = modifier;
            this.animTime = animTime;
            modifier.apply(this);
        }

        @Override
        public T animatable() {
            return animatable;
        }

        @Override
        public AzPoseBone bone(String name) {
            return new AzPoseBone(model.getBoneOrNull(name));
        }

        @Override
        public double animTime() {
            return animTime;
        }

        @Override
        public float partialTick() {
            return partialTick;
        }

        @Override
        public double deltaTicks() {
            return deltaTicks;
        }

        @Override
        public boolean isDiscontinuous() {
            return discontinuous;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <S> S state(Supplier<S> factory) {
            return (S) frame.states.computeIfAbsent(modifier, key -> factory.get());
        }
    }
}
