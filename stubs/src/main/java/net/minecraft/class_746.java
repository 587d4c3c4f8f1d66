// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player in the client world.
// Its inventory and open handler are copies the server keeps up to date (one process, no packets).
package net.minecraft;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;

public class class_746 extends class_1657 {
    private final class_310 client;
    private final class_3222 serverPlayer;

    public class_746(class_310 client, class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.method_5477().getString());
        this.client = client;
        this.serverPlayer = serverPlayer;
    }

    public class_3222 getServerPlayer() { return serverPlayer; }

    /** Opens the screen the server asked for: the client handler, then its registered screen. */
    void openHandledScreen(class_1703 serverHandler, class_2561 title, class_9129 data) {
        class_3917<?> type = serverHandler.method_17358();
        class_1703 handler = type instanceof ExtendedScreenHandlerType<?, ?> ext
                ? ext.createFromOpeningData(serverHandler.field_7763, method_31548(), data)
                : type.method_17390(serverHandler.field_7763, method_31548());
        field_7512 = handler;
        syncFromServer();
        client.method_1507(class_3929.createScreen(type, handler, method_31548(), title));
    }

    /** A click on a slot, as the click packet: the server handler acts and the client copies it. */
    public void clickSlot(int syncId, int slot, int button, class_1713 action) {
        if (serverPlayer.field_7512.field_7763 == syncId && syncId != 0) {
            serverPlayer.field_7512.method_7593(slot, button, action, serverPlayer);
        }
        syncFromServer();
    }

    /** Copies the server's inventory and, when both are open on the same screen, its handler. */
    public void syncFromServer() {
        class_1661 from = serverPlayer.method_31548(), to = method_31548();
        for (int i = 0; i < from.method_5439(); i++) to.method_5447(i, from.method_5438(i).method_7972());
        to.field_7545 = from.field_7545;
        class_1703 server = serverPlayer.field_7512, mine = field_7512;
        if (mine != field_7498 && server.field_7763 == mine.field_7763) {
            for (int i = 0; i < Math.min(server.field_7761.size(), mine.field_7761.size()); i++) {
                mine.field_7761.get(i).method_53512(server.field_7761.get(i).method_7677().method_7972());
            }
            mine.method_34254(server.method_34255().method_7972());
        }
    }

    /** Closes the handled screen here and on the server. */
    @Override
    public void method_7346() {
        if (serverPlayer.field_7512 != serverPlayer.field_7498) serverPlayer.method_7346();
        super.method_7346();
        client.method_1507(null);
    }
}
