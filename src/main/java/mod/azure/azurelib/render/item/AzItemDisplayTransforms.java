package mod.azure.azurelib.render.item;

import java.util.EnumMap;
import java.util.Map;

import mod.azure.azurelib.render.vertex.GlStateManager;

import net.minecraft.unmapped.C_98888256;

/**
 * An item's transform for each display context: a translation, a rotation and a scale; a context with none set is
 * left as it is.
 */
public final class AzItemDisplayTransforms {

    private final Map<AzItemDisplayContext, float[]> transforms = new EnumMap<>(AzItemDisplayContext.class);

    /**
     * Sets the transform of one context.
     *
     * @param translationX translation in blocks
     * @param rotationX    rotation in degrees; the rotations turn about x, then y, then z of the translated frame
     * @return this
     */
    public AzItemDisplayTransforms set(AzItemDisplayContext context, float translationX, float translationY,
            float translationZ, float rotationX, float rotationY, float rotationZ, float scaleX, float scaleY,
            float scaleZ) {
        transforms.put(context, new float[] {translationX, translationY, translationZ, rotationX, rotationY,
                rotationZ, scaleX, scaleY, scaleZ});
        return this;
    }

    /** The transforms of the item's registered renderer; none set for an item without one. */
    public static AzItemDisplayTransforms forItem(C_98888256 item) {
        AzItemRenderer renderer = AzItemRendererRegistry.getOrNull(item);
        return renderer == null ? new AzItemDisplayTransforms() : renderer.config().displayTransforms();
    }

    /** Multiplies GL's current matrix by the context's transform: translate, rotate, scale. */
    public void apply(AzItemDisplayContext context) {
        float[] transform = transforms.get(context);
        if (transform == null) {
            return;
        }
        GlStateManager.translate(transform[0], transform[1], transform[2]);
        GlStateManager.rotate(transform[3], 1.0F, 0.0F, 0.0F);
        GlStateManager.rotate(transform[4], 0.0F, 1.0F, 0.0F);
        GlStateManager.rotate(transform[5], 0.0F, 0.0F, 1.0F);
        GlStateManager.scale(transform[6], transform[7], transform[8]);
    }
}
