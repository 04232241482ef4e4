package mod.azure.azurelib;

import mod.azure.azurelib.network.packet.AzHitboxClaimPacket;
import mod.azure.azurelib.platform.services.AzureLibNetwork;

import net.fabricmc.api.ModInitializer;

/**
 * The common entrypoint: registers what the library's parts do not register themselves.
 */
public final class AzureLib implements ModInitializer {

    @Override
    public void onInitialize() {
        AzureLibNetwork.registerServerReceiver(AzureLibNetwork.AZ_HITBOX_CLAIM_PACKET_ID,
            (buf, player) -> AzHitboxClaimPacket.receive(buf, player).handle());
    }
}
