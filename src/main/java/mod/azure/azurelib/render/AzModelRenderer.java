package mod.azure.azurelib.render;

import java.util.List;
import java.util.Map;

import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.render.vertex.PoseStack;
import mod.azure.azurelib.socket.AzAttachment;

/**
 * Walks a posed model's bones for one render. Model geometry is not drawn in this port; what a bone gets is its
 * transform: its local-space matrix when it tracks matrices, and the attachments attached to it.
 */
public final class AzModelRenderer {

    private AzModelRenderer() {}

    /**
     * Walks every bone from the top-level ones down. For each bone the context's pose stack is pushed and multiplied
     * by the bone's local transform (pivot, rotation); a tracking bone stores the result as its local-space
     * matrix; then the bone's attachments run, in the order they were attached, then its child bones; then the pose
     * is popped, also when an attachment throws.
     *
     * @param attachments attachments by bone name
     */
    public static <T> void renderBones(AzRendererPipelineContext<?, T> context, AzBakedModel model,
            Map<String, List<AzAttachment<T>>> attachments) {
        for (AzBone bone : model.getTopLevelBones()) {
            renderBone(context, bone, attachments);
        }
    }

    private static <T> void renderBone(AzRendererPipelineContext<?, T> context, AzBone bone,
            Map<String, List<AzAttachment<T>>> attachments) {
        PoseStack poseStack = context.poseStack();
        poseStack.pushPose();
        try {
            bone.applyLocalTransform(poseStack.last().pose());
            if (bone.isTrackingMatrices()) {
                bone.setLocalSpaceMatrix(poseStack.last().pose());
            }
            for (AzAttachment<T> attachment : attachments.getOrDefault(bone.getName(), List.of())) {
                attachment.render(context, bone);
            }
            for (AzBone child : bone.getChildBones()) {
                renderBone(context, child, attachments);
            }
        } finally {
            poseStack.popPose();
        }
    }
}
