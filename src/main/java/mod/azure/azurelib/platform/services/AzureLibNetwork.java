package mod.azure.azurelib.platform.services;

import java.util.function.BiConsumer;
import java.util.function.Function;

import mod.azure.azurelib.network.AbstractPacket;
import mod.azure.azurelib.network.AzByteBuf;
import mod.azure.azurelib.util.ResourceLocation;

import net.minecraft.unmapped.C_40996800;

import stubs.host.Transport;

/**
 * The library's packet ids, and sending and receiving them through the game's packet transport.
 */
public final class AzureLibNetwork {

    public static final ResourceLocation AZ_ITEM_STACK_DISPATCH_COMMAND_SYNC_PACKET_ID = new ResourceLocation(
        "azurelib",
        "az_item_stack_dispatch_command_sync"
    );

    public static final ResourceLocation AZ_HITBOX_CLAIM_PACKET_ID = new ResourceLocation("azurelib", "az_hitbox_claim");

    private AzureLibNetwork() {}

    /** Runs {@link AbstractPacket#handle} on the client for each packet of this id that arrives. */
    public static void registerClientReceiver(ResourceLocation id, Function<AzByteBuf, ? extends AbstractPacket> decoder) {
        Transport.registerClientReceiver(id.toString(), data -> decoder.apply(new AzByteBuf(data)).handle());
    }

    /** Hands each packet of this id that reaches the server to the handler, with the player who sent it. */
    public static void registerServerReceiver(ResourceLocation id, BiConsumer<AzByteBuf, C_40996800> handler) {
        Transport.registerServerReceiver(id.toString(), (data, player) -> handler.accept(new AzByteBuf(data), player));
    }

    public static void sendToClients(AbstractPacket packet) {
        Transport.sendToClients(packet.getPacketID().toString(), encode(packet));
    }

    public static void sendToServer(AbstractPacket packet) {
        Transport.sendToServer(packet.getPacketID().toString(), encode(packet));
    }

    private static byte[] encode(AbstractPacket packet) {
        AzByteBuf buf = new AzByteBuf();
        packet.encode(buf);
        return buf.toByteArray();
    }
}
