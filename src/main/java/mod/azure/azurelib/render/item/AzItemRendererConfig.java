package mod.azure.azurelib.render.item;

import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import mod.azure.azurelib.animation.AzAnimator;

import net.minecraft.unmapped.C_88708284;

/**
 * How an {@link AzItemRenderer} draws its item.
 *
 * @param animatorFactory   makes the animator of one stack in one view (each gets its own)
 * @param contexts          the contexts the renderer draws in; the game draws the others
 * @param displayTransforms the item's transform per context
 */
public record AzItemRendererConfig(Supplier<AzAnimator<UUID, C_88708284>> animatorFactory,
        Set<AzItemDisplayContext> contexts, AzItemDisplayTransforms displayTransforms) {

    public boolean rendersInContext(AzItemDisplayContext context) {
        return contexts.contains(context);
    }
}
