// Stand-in for Fabric API's ServerPlayNetworking: server receivers, and sending to a player
// through the payload's codec (to the local client, when it plays as that player).
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playC2S().contains(id)) {
            throw new IllegalArgumentException("Cannot register a receiver: no client-to-server payload type " + id.id());
        }
        return RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PayloadTypeRegistry.playS2C().roundTrip(payload);
        player.getReceivedPayloads().add(received);
        if (player.getClient() != null) ClientPlayNetworking.receive(received, player.getClient());
    }

    /** A payload from the client of this player, already decoded. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload, class_3222 player) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null) return;
        handler.receive(payload, new Context() {
            @Override public MinecraftServer server() { return player.method_5682(); }
            @Override public class_3222 player() { return player; }
        });
    }

    /** Whether a receiver is registered for this payload type. */
    public static boolean hasReceiver(class_8710.class_9154<?> id) { return RECEIVERS.containsKey(id.id()); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();
    }
}
