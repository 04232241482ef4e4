package mod.azure.azurelib.render.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Quaternionfc;

import mod.azure.azurelib.util.math.Matrix4f;

/**
 * A stack of model transforms kept on the CPU; {@link mod.azure.azurelib.util.client.RenderUtils#applyPoseToGl}
 * hands the top one to GL where direct GL drawing needs it.
 */
public final class PoseStack {

    private final Deque<Pose> poses = new ArrayDeque<>();

    /** Starts with one identity pose. */
    public PoseStack() {
        poses.push(new Pose());
    }

    /** Pushes a copy of the top pose. */
    public void pushPose() {
        Pose pose = new Pose();
        pose.pose.set(last().pose);
        poses.push(pose);
    }

    public void popPose() {
        poses.pop();
    }

    /** The top pose. */
    public Pose last() {
        return poses.peek();
    }

    public void translate(double x, double y, double z) {
        last().pose.translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        last().pose.scale(x, y, z);
    }

    /** Multiplies the top pose by {@code rotation} ({@code pose = pose * rotation}). */
    public void mulPose(Quaternionfc rotation) {
        last().pose.rotate(rotation);
    }

    /**
     * One entry of the stack.
     */
    public static final class Pose {

        private final Matrix4f pose = new Matrix4f();

        /** The pose's matrix; changing it changes the pose. */
        public Matrix4f pose() {
            return pose;
        }
    }
}
