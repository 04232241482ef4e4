package mod.azure.azurelib.util.math;

/**
 * Float helpers for clamping, interpolation and angle wrapping in degrees.
 */
public final class Mth {

    private Mth() {}

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** {@code start + delta * (end - start)}. */
    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Interpolates two angles in degrees the short way round: 350 to 10 passes through 0. */
    public static float rotLerp(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    /** Wraps an angle in degrees into {@code [-180, 180)}. */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }
}
