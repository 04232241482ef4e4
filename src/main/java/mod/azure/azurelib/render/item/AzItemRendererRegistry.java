package mod.azure.azurelib.render.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.unmapped.C_98888256;

/**
 * The item renderers by item, with one {@link AzItemRendererAdapter} per registered item for the game's render hooks.
 */
public final class AzItemRendererRegistry {

    private static final Map<C_98888256, AzItemRenderer> RENDERERS = new HashMap<>();
    private static final Map<C_98888256, AzItemRendererAdapter> ADAPTERS = new HashMap<>();

    private AzItemRendererRegistry() {}

    /** Registers (or replaces) the renderer of {@code item}. */
    public static void register(C_98888256 item, AzItemRenderer renderer) {
        RENDERERS.put(item, renderer);
        ADAPTERS.computeIfAbsent(item, AzItemRendererAdapter::new);
    }

    /** The renderer of {@code item}; null for a null item or one without a renderer. */
    @Nullable
    public static AzItemRenderer getOrNull(@Nullable C_98888256 item) {
        return RENDERERS.get(item);
    }

    /** The adapter of {@code item}; null for a null item or one without a renderer. */
    @Nullable
    public static AzItemRendererAdapter adapterOrNull(@Nullable C_98888256 item) {
        return ADAPTERS.get(item);
    }
}
