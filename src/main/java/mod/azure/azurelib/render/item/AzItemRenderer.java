package mod.azure.azurelib.render.item;

import java.util.Map;
import java.util.UUID;

import mod.azure.azurelib.animation.AzAnimator;
import mod.azure.azurelib.animation.cache.AzIdentifiableItemStackAnimatorCache;
import mod.azure.azurelib.animation.impl.AzItemAnimatorView;
import mod.azure.azurelib.render.AzModelRenderer;
import mod.azure.azurelib.render.AzRendererPipelineContext;
import mod.azure.azurelib.render.vertex.AzBufferSource;
import mod.azure.azurelib.render.vertex.GlStateManager;
import mod.azure.azurelib.render.vertex.LightTexture;
import mod.azure.azurelib.render.vertex.PoseStack;
import mod.azure.azurelib.util.AzItemIds;
import mod.azure.azurelib.util.client.AzRenderTick;

import net.minecraft.unmapped.C_88708284;

/**
 * Draws an item through an animated model: each stack (by its id) and view has its own animator, made by the
 * config's factory and kept in {@link AzIdentifiableItemStackAnimatorCache}. Register it with
 * {@link AzItemRendererRegistry}; the game's item renders then reach it through {@link AzItemRendererAdapter}.
 */
public class AzItemRenderer {

    private final AzItemRendererConfig config;
    private final AzBufferSource bufferSource = new AzBufferSource();

    public AzItemRenderer(AzItemRendererConfig config) {
        this.config = config;
    }

    public AzItemRendererConfig config() {
        return config;
    }

    /**
     * Puts the model's frame where the game's frame for the context stands, before the display transforms. A GUI slot
     * is 16 pixels with y down, so a slot render moves to the slot's center and scales by 16 with y flipped; the other
     * contexts are in blocks already. Override to place a model differently per stack.
     */
    public void applyBaseTransform(AzItemDisplayContext context, AzItemDisplayTransforms transforms,
            C_88708284 stack) {
        if (context == AzItemDisplayContext.GUI) {
            GlStateManager.translate(8.0F, 8.0F, 0.0F);
            GlStateManager.scale(16.0F, -16.0F, 16.0F);
        }
    }

    /**
     * Animates the stack's animator for the context's view at the frame's partial tick and renders its bones at GL's
     * current matrix. A stack without an id gets a new random one first.
     */
    public void render(C_88708284 stack, AzItemDisplayContext context) {
        UUID id = AzItemIds.getOrNull(stack);
        if (id == null) {
            id = UUID.randomUUID();
            AzItemIds.set(stack, id);
        }
        AzAnimator<UUID, C_88708284> animator = AzIdentifiableItemStackAnimatorCache.getInstance()
                .getOrCreate(id, view(context), config.animatorFactory());
        animator.animate(stack, AzRenderTick.get());
        AzModelRenderer.renderBones(new AzRendererPipelineContext<UUID, C_88708284>(stack, new PoseStack(),
                bufferSource, LightTexture.pack(15, 15)), animator.context().boneCache().getBakedModel(), Map.of());
    }

    private static AzItemAnimatorView view(AzItemDisplayContext context) {
        return switch (context) {
            case FIRST_PERSON -> AzItemAnimatorView.FIRST_PERSON;
            case THIRD_PERSON -> AzItemAnimatorView.THIRD_PERSON;
            case GROUND -> AzItemAnimatorView.GROUND;
            case GUI -> AzItemAnimatorView.GUI;
        };
    }
}
