// Stand-in for Fabric API's ClientPlayNetworking: client receivers, and sending to the server
// through the payload's codec.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playS2C().contains(id)) {
            throw new IllegalArgumentException("Cannot register a receiver: no server-to-client payload type " + id.id());
        }
        return RECEIVERS.putIfAbsent(id.id(), handler) == null;
    }

    public static void send(class_8710 payload) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        // Delivers the payload at once, on the calling thread, to the server-side handler after an
        // encode and decode round trip, whereas Fabric sends it through the client's network
        // connection.
        ServerPlayNetworking.receive(PayloadTypeRegistry.playC2S().roundTrip(payload), player.getServerPlayer());
    }

    /** A payload from the server, already decoded. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload, class_746 player) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null) return;
        class_310 client = class_310.method_1551();
        handler.receive(payload, new Context() {
            @Override public class_310 client() { return client; }
            @Override public class_746 player() { return player; }
        });
    }

    public static boolean hasReceiver(class_8710.class_9154<?> id) { return RECEIVERS.containsKey(id.id()); }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();
    }
}
