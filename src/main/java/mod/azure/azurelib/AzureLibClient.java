package mod.azure.azurelib;

import net.fabricmc.api.ClientModInitializer;

/**
 * The client entrypoint: registers the receivers of the packets that the server sends.
 */
public final class AzureLibClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
