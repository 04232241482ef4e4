package mod.azure.azurelib.animation.pose;

/**
 * One step of a frame's pose: reads and writes bones through the context it is given. The animator runs a
 * controller's animation and its pose modifiers as these, in order, after resetting the bones to their bind pose.
 *
 * @param <T> the animatable type
 */
@FunctionalInterface
public interface AzPoseModifier<T> {

    void apply(AzPoseContext<T> pose);
}
