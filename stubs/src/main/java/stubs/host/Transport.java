/*
 * Stand-in for the game's packet transport (the host cannot be had): an in-process channel that
 * hands the bytes sent "to the server" or "to clients" to the receivers registered for that id.
 */
package stubs.host;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.unmapped.C_40996800;
import net.minecraft.unmapped.C_58204761;

public final class Transport {
    private static final Map<String, Consumer<byte[]>> CLIENT = new HashMap<>();
    private static final Map<String, BiConsumer<byte[], C_40996800>> SERVER = new HashMap<>();

    private Transport() {}

    public static void registerClientReceiver(String id, Consumer<byte[]> receiver) {
        CLIENT.put(id, receiver);
    }

    public static void registerServerReceiver(String id, BiConsumer<byte[], C_40996800> receiver) {
        SERVER.put(id, receiver);
    }

    public static void sendToClients(String id, byte[] data) {
        requireReceiver(CLIENT.get(id), id).accept(data.clone());
    }

    /** The sender is the server's player with the client player's id. */
    public static void sendToServer(String id, byte[] data) {
        C_58204761 client = C_58204761.f_65920374;
        C_40996800 sender = client.f_80625371;
        for (C_40996800 player : client.f_55120398.f_51003174) {
            if (player.f_11112215 == sender.f_11112215) sender = player;
        }
        requireReceiver(SERVER.get(id), id).accept(data.clone(), sender);
    }

    private static <R> R requireReceiver(R receiver, String id) {
        if (receiver == null) throw new IllegalStateException("No receiver registered for " + id);
        return receiver;
    }
}
