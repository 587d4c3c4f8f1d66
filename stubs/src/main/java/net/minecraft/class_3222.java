// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a player on the server, with a
// permission level, the messages and payloads it was sent (kept so they can be read), its boss
// bars, and the local client when one plays as this player. Its UUID follows from its name, as
// for an offline-mode player, so its data is found again after a restart.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private final int permissionLevel;
    private final List<class_2561> messages = new ArrayList<>();
    private final List<class_8710> payloads = new ArrayList<>();
    private final Set<class_3213> bossBars = new LinkedHashSet<>();
    private class_746 client;
    private int syncId;

    public class_3222(MinecraftServer server, class_3218 world, String name, int permissionLevel) {
        super(world, name);
        setUuid(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    @Override public MinecraftServer method_5682() { return server; }
    public class_3218 method_51469() { return (class_3218) method_37908(); }
    public int getPermissionLevel() { return permissionLevel; }

    public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }
    public List<class_2561> getMessages() { return messages; }
    public List<class_8710> getReceivedPayloads() { return payloads; }
    public Set<class_3213> getBossBars() { return bossBars; }

    public class_746 getClient() { return client; }
    void setClient(class_746 client) { this.client = client; }

    public class_2168 getCommandSource() { return new class_2168(this); }

    /** Creates the server handler, then the client's handler and screen from the opening data. */
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != field_7498) method_7346();
        syncId = syncId % 100 + 1;
        class_1703 handler = factory.createMenu(syncId, method_31548(), this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        if (client != null) {
            class_9129 data = ExtendedScreenHandlerType.writeOpeningData(factory, handler.method_17358(), this);
            client.openHandledScreen(handler, factory.method_5476(), data);
        }
        return OptionalInt.of(syncId);
    }

    @Override
    public void method_7346() {
        field_7512.method_7595(this);
        super.method_7346();
    }
}
