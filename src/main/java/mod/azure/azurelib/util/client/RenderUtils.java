package mod.azure.azurelib.util.client;

import mod.azure.azurelib.render.vertex.PoseStack;

import org.lwjgl.opengl.GL11;

/**
 * Bridges the CPU pose stack to GL.
 */
public final class RenderUtils {

    private RenderUtils() {}

    /** Multiplies GL's current matrix by the pose's matrix, so direct GL drawing lands where the pose points. */
    public static void applyPoseToGl(PoseStack.Pose pose) {
        GL11.glMultMatrixf(pose.pose().get(new float[16]));
    }
}
