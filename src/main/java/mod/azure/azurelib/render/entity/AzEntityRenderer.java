package mod.azure.azurelib.render.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Quaternionf;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.AzAnimatorAccessor;
import mod.azure.azurelib.animation.pose.AzEntityModelSpace;
import mod.azure.azurelib.hitbox.AzHitboxCapture;
import mod.azure.azurelib.model.AzBakedModel;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.render.AzModelRenderer;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.vertex.AzBufferSource;
import mod.azure.azurelib.render.vertex.GlStateManager;
import mod.azure.azurelib.render.vertex.LightTexture;
import mod.azure.azurelib.render.vertex.PoseStack;
import mod.azure.azurelib.socket.AzAttachment;
import mod.azure.azurelib.util.client.AzRenderTick;

import net.minecraft.unmapped.C_27504816;
import net.minecraft.unmapped.C_42232651;

/**
 * Renders an entity through the animator stored on it ({@link AzAnimatorAccessor}); register it with the game's
 * entity render dispatcher for the entity's class. Each frame it animates the animator, walks the model's bones in the
 * frame {@link AzEntityModelSpace} mirrors ({@code rotateY(180 - renderYaw) * scale(width, height, width)} at the
 * entity's render position), stores the local-space matrices of tracked bones (hitbox bones are turned to tracking),
 * calls the attachments attached to bones and captures the entity's hitboxes. An entity without an animator is not
 * drawn.
 *
 * @param <T> the entity type
 */
public class AzEntityRenderer<T extends C_42232651> extends C_27504816 {

    private final float widthScale;
    private final float heightScale;
    private final Map<String, List<AzAttachment<T>>> attachments = new HashMap<>();
    private final AzBufferSource bufferSource = new AzBufferSource();

    /**
     * @param widthScale  the model's scale on x and z, as given to {@link AzEntityModelSpace#scaled}
     * @param heightScale the model's scale on y
     */
    public AzEntityRenderer(float widthScale, float heightScale) {
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    /** Attaches {@code attachment} to the named bone; a bone's attachments run in the order they were attached. */
    public AzEntityRenderer<T> attach(String boneName, AzAttachment<T> attachment) {
        attachments.computeIfAbsent(boneName, name -> new ArrayList<>()).add(attachment);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void m_61728390(C_42232651 entity, double x, double y, double z, float yaw, float partialTick) {
        AzAnimator<Object, T> animator = AzAnimatorAccessor.getOrNull(entity);
        if (animator == null) {
            return;
        }
        T animatable = (T) entity;
        AzBakedModel model = animator.context().boneCache().getBakedModel();
        AzHitboxCapture.trackBones(entity, model);
        animator.animate(animatable, partialTick);

        PoseStack poseStack = new PoseStack();
        poseStack.mulPose(new Quaternionf().rotationY(
                (float) Math.toRadians(180.0F - AzEntityModelSpace.renderYaw(entity, partialTick))));
        poseStack.scale(widthScale, heightScale, widthScale);
        int light = Math.round(Mc.brightness(entity, partialTick) * 15.0F);
        AzRendererPipelineContext<Object, T> context = new AzRendererPipelineContext<>(animatable, poseStack,
                bufferSource, LightTexture.pack(light, light));
        AzRenderTick.set(partialTick);
        GlStateManager.pushMatrix();
        try {
            GlStateManager.translate((float) x, (float) y, (float) z);
            AzModelRenderer.renderBones(context, model, attachments);
        } finally {
            GlStateManager.popMatrix();
        }
        AzHitboxCapture.capture(entity, model, partialTick);
    }
}
