package mod.azure.azurelib;

import mod.azure.azurelib.network.packet.AzItemStackDispatchCommandPacket;
import mod.azure.azurelib.platform.services.AzureLibNetwork;

import net.fabricmc.api.ClientModInitializer;

/**
 * The client entrypoint: registers the receivers of the packets that the server sends.
 */
public final class AzureLibClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        AzureLibNetwork.registerClientReceiver(AzureLibNetwork.AZ_ITEM_STACK_DISPATCH_COMMAND_SYNC_PACKET_ID,
            AzItemStackDispatchCommandPacket::receive);
    }
}
