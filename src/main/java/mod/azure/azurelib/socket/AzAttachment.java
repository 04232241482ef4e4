/*
 * Builds attachments that draw an item or a block at a bone while an animated model is rendered.
 * Each factory checks its arguments up front and returns a lambda that, on every render, pulls the
 * stack or block state from the context's animatable. The lambda then calls beginVanillaRender,
 * which pushes a GL matrix, and pops that matrix in a finally block. Items with an AzItemRenderer
 * in AzItemRendererRegistry use its display transforms. Other items, and all blocks, go through
 * McClient.renderVanillaItem.
 */
package mod.azure.azurelib.socket;

import java.util.Objects;
import java.util.function.Function;

import mod.azure.azurelib.animation.molang.AzMolangQueryContext;
import mod.azure.azurelib.model.AzBone;
import mod.azure.azurelib.platform.mc.Mc;
import mod.azure.azurelib.platform.mc.McClient;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.item.AzItemDisplayContext;
import mod.azure.azurelib.render.item.AzItemDisplayTransforms;
import mod.azure.azurelib.render.item.AzItemRenderer;
import mod.azure.azurelib.render.item.AzItemRendererRegistry;
import mod.azure.azurelib.render.vertex.AzBufferSource;
import mod.azure.azurelib.render.vertex.GlStateManager;
import mod.azure.azurelib.render.vertex.LightTexture;
import mod.azure.azurelib.render.vertex.PoseStack;
import mod.azure.azurelib.util.AzBlockState;
import mod.azure.azurelib.util.client.RenderUtils;

import net.minecraft.unmapped.C_74425583;
import net.minecraft.unmapped.C_88708284;

@FunctionalInterface
public interface AzAttachment<T> {
    void render(AzRendererPipelineContext<?, T> context, AzBone bone);

    /**
     * The stack function runs on every render, so it can return a different stack each frame; a
     * null stack, or one where Mc.item gives null, draws nothing.
     */
    static <T> AzAttachment<T> item(Function<T, C_88708284> stack, AzItemDisplayContext displayContext) {
        Objects.requireNonNull(stack, "stack");
        Objects.requireNonNull(displayContext, "displayContext");
        return (context, bone) -> {
            T animatable = context.animatable();
            C_88708284 itemStack = stack.apply(animatable);
            if (itemStack != null && Mc.item(itemStack) != null) {
                // Both paths below need the animatable as a C_74425583, so other animatables are
                // skipped before any GL matrix is pushed.
                if (!(animatable instanceof C_74425583)) {
                    return;
                }
                beginVanillaRender(context);
                try {
                    AzItemRenderer renderer = AzItemRendererRegistry.getOrNull(Mc.item(itemStack));
                    if (renderer != null) {
                        AzItemDisplayTransforms.forItem(Mc.item(itemStack)).apply(displayContext);
                        // After the display transforms, this moves the origin half a unit back on
                        // each axis, so a model that spans 0 to 1 ends up centered on the bone.
                        GlStateManager.translate(-0.5F, -0.5F, -0.5F);
                        AzMolangQueryContext.INSTANCE.pushItemHolder((C_74425583) animatable);
                        try {
                            renderer.render(itemStack, displayContext);
                        } finally {
                            AzMolangQueryContext.INSTANCE.popItemHolder();
                        }
                    } else {
                        applyVanillaHandTransforms(itemStack);
                        McClient.renderVanillaItem((C_74425583) animatable, itemStack);
                    }
                } finally {
                    // Matches the pushMatrix in beginVanillaRender, so the GL matrix stack stays
                    // balanced even if a renderer throws.
                    GlStateManager.popMatrix();
                }
            }
        };
    }

    /**
     * Draws the block as an item stack at half size; a null state draws nothing.
     */
    static <T> AzAttachment<T> block(Function<T, AzBlockState> state) {
        Objects.requireNonNull(state, "state");
        return (context, bone) -> {
            AzBlockState blockState = state.apply(context.animatable());
            if (blockState == null) {
                return;
            }
            PoseStack poseStack = context.poseStack();
            poseStack.pushPose();
            try {
                // Translating before scaling maps a 0 to 1 cube onto -0.25 to 0.25, i.e. a
                // half-size cube centered on the bone.
                poseStack.translate(-0.25, -0.25, -0.25);
                poseStack.scale(0.5F, 0.5F, 0.5F);
                // This must come after the translate and scale, because beginVanillaRender copies
                // the current pose into GL.
                beginVanillaRender(context);
                try {
                    T animatable = context.animatable();
                    // Unlike item, this still renders when the animatable is not a C_74425583 by
                    // passing null. The stack always has count 1 and carries the block's meta.
                    McClient.renderVanillaItem(animatable instanceof C_74425583 ? (C_74425583)animatable : null, new C_88708284(Mc.blockId(blockState.getBlock()), 1, blockState.getMeta()));
                } finally {
                    GlStateManager.popMatrix();
                }
            } finally {
                poseStack.popPose();
            }
        };
    }

    /**
     * Picks one of three fixed transform sets: 3D block items, items Mc.isHandheld accepts, and
     * everything else. The negative Y scale in the first two flips that axis.
     */
    static void applyVanillaHandTransforms(C_88708284 item) {
        if (McClient.isBlockItem3D(item)) {
            float scale = 0.375F;
            GlStateManager.rotate(180.0F, 0.0F, 0.0F, 1.0F);
            GlStateManager.translate(0.0F, 0.1875F, -0.3125F);
            GlStateManager.rotate(20.0F, 1.0F, 0.0F, 0.0F);
            GlStateManager.rotate(45.0F, 0.0F, 1.0F, 0.0F);
            GlStateManager.scale(scale, -scale, scale);
        } else if (Mc.isHandheld(Mc.item(item))) {
            float scale = 0.625F;
            GlStateManager.translate(0.0F, 0.1875F, 0.0F);
            GlStateManager.scale(scale, -scale, scale);
            GlStateManager.rotate(-100.0F, 1.0F, 0.0F, 0.0F);
            GlStateManager.rotate(45.0F, 0.0F, 1.0F, 0.0F);
        } else {
            float scale = 0.375F;
            GlStateManager.translate(0.25F, 0.1875F, -0.1875F);
            GlStateManager.scale(scale, scale, scale);
            GlStateManager.rotate(60.0F, 0.0F, 0.0F, 1.0F);
            GlStateManager.rotate(-90.0F, 1.0F, 0.0F, 0.0F);
            GlStateManager.rotate(20.0F, 0.0F, 1.0F, 0.0F);
        }
    }

    /**
     * Callers must pop the pushed GL matrix once this returns normally; on failure it pops the
     * matrix itself.
     */
    static void beginVanillaRender(AzRendererPipelineContext<?, ?> context) {
        // Finishes the AzBufferSource batch so its buffered geometry is done before the direct GL
        // calls that follow.
        if (context.multiBufferSource() instanceof AzBufferSource) {
            ((AzBufferSource) context.multiBufferSource()).endBatch();
        }
        int packedLight = context.packedLight();
        // Uses the brighter of the two light channels, scaled to 0..1: block 12 and sky 6 give 12
        // / 15 = 0.8 for each color channel.
        float light = Math.max(
            LightTexture.block(packedLight),
            LightTexture.sky(packedLight)) / 15.0F;
        GlStateManager.color(light, light, light, 1.0F);
        GlStateManager.pushMatrix();
        try {
            RenderUtils.applyPoseToGl(context.poseStack().last());
        } catch (RuntimeException ex) {
            GlStateManager.popMatrix();
            throw ex;
        }
    }
}
