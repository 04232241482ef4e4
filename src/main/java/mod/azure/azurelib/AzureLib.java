package mod.azure.azurelib;

import net.fabricmc.api.ModInitializer;

/**
 * The common entrypoint: registers what the library's parts do not register themselves.
 */
public final class AzureLib implements ModInitializer {

    @Override
    public void onInitialize() {
    }
}
