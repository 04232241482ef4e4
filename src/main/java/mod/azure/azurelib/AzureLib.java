/*
 * Registers, at common startup, four Molang query names with the compiler and a server receiver
 * that decodes each hitbox claim packet and handles it.
 */
package mod.azure.azurelib;

import mod.azure.azurelib.animation.molang.functions.EquippedItemAllTags;
import mod.azure.azurelib.animation.molang.functions.EquippedItemAnyTag;
import mod.azure.azurelib.animation.molang.functions.IsItemNameAny;
import mod.azure.azurelib.animation.molang.functions.IsNameAny;
import mod.azure.azurelib.core.molang.compile.MolangCompiler;
import mod.azure.azurelib.network.packet.AzHitboxClaimPacket;
import mod.azure.azurelib.platform.services.AzureLibNetwork;

import net.fabricmc.api.ModInitializer;

/**
 * The common entrypoint: registers what the library's parts do not register themselves.
 */
public final class AzureLib implements ModInitializer {

    @Override
    public void onInitialize() {
        // Each query name is bound to a constructor reference of its function class rather than to
        // a single shared instance.
        MolangCompiler.registerQuery("q.is_name_any", IsNameAny::new);
        MolangCompiler.registerQuery("q.is_item_name_any", IsItemNameAny::new);
        MolangCompiler.registerQuery("q.equipped_item_any_tag", EquippedItemAnyTag::new);
        MolangCompiler.registerQuery("q.equipped_item_all_tags", EquippedItemAllTags::new);
        // The receiver reads the claim from the buffer together with the sending player and
        // handles it right away inside the callback.
        AzureLibNetwork.registerServerReceiver(AzureLibNetwork.AZ_HITBOX_CLAIM_PACKET_ID,
            (buf, player) -> AzHitboxClaimPacket.receive(buf, player).handle());
    }
}
