package mod.azure.azurelib.animation.pose;

import java.util.function.Supplier;

/**
 * What a pose modifier sees during one frame: the animatable, its bones and the frame's timing.
 *
 * @param <T> the animatable type
 */
public interface AzPoseContext<T> {

    T animatable();

    /** A handle on the named bone; a missing bone gives a handle that does not exist and ignores writes. */
    AzPoseBone bone(String name);

    /**
     * Ticks since the running animation started, for an animation; the world time plus the partial tick, for the
     * animator's pose modifiers.
     */
    double animTime();

    float partialTick();

    /** Ticks since the previous frame of this animatable; 0 on a discontinuous frame. */
    double deltaTicks();

    /**
     * True on this animatable's first frame and when time went backwards or jumped ahead by more than a second
     * since its previous frame: kept state should snap instead of moving.
     */
    boolean isDiscontinuous();

    /**
     * The state of the running modifier for this animatable, made by {@code factory} on first use and kept between
     * frames.
     */
    <S> S state(Supplier<S> factory);
}
