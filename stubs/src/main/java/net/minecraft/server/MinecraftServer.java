// Stand-in for Minecraft's MinecraftServer: one overworld, a player list, the command manager, the
// tick and the stop. When a local client plays on it (one process), the server keeps the client's
// world copy up to date after each tick, as the game's entity tracker does with packets.
package net.minecraft.server;

import java.io.File;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_746;

public class MinecraftServer {
    private final File runDirectory;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager;
    private class_310 client;

    /** Starts a server on a run directory; the command dispatcher is built here. */
    public MinecraftServer(File runDirectory) {
        this.runDirectory = runDirectory;
        this.overworld = new class_3218(this, class_1937.field_25179);
        this.commandManager = new class_2170(class_2170.class_5364.field_25419);
    }

    public File method_3831() { return runDirectory; }
    public class_3324 method_3760() { return playerManager; }
    public class_3218 method_30002() { return overworld; }
    public class_2170 getCommandManager() { return commandManager; }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return overworld.method_27983().equals(key) ? overworld : null;
    }

    /** Runs a task on the server thread; this stand-in has one thread, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    /** Ticks the world's entities, then the END_SERVER_TICK callbacks, then syncs the client. */
    public void tick() {
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        syncClient();
    }

    /** Stops the server: runs the SERVER_STOPPED callbacks, as the game does once it has shut down. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    /** Joins a player at the world spawn. */
    public class_3222 addPlayer(String name, int permissionLevel) {
        class_3222 player = new class_3222(this, overworld, name, permissionLevel);
        player.method_5808(0.5, 0, 0.5, 0, 0);
        playerManager.add(player);
        overworld.method_8649(player);
        for (class_1297 e : overworld.getEntities()) {
            if (e != player) EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(e, player);
        }
        return player;
    }

    /** Connects the local client as a player. */
    public void connect(class_310 client, class_3222 player) {
        this.client = client;
        client.join(this, player);
        syncClient();
    }

    /** A new entity: the client gets its copy and every player starts tracking it. */
    public void onSpawned(class_1297 entity) {
        if (client != null && client.field_1687 != null) client.track(entity);
        for (class_3222 p : overworld.method_18456()) {
            if (p != entity) EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, p);
        }
    }

    public void onRemoved(class_1297 entity) {
        if (client != null && client.field_1687 != null) client.untrack(entity);
    }

    private void syncClient() {
        if (client == null || client.field_1687 == null) return;
        List<class_1297> entities = overworld.getEntities();
        for (class_1297 e : entities) client.track(e);
        class_746 player = client.field_1724;
        if (player != null) player.syncFromServer();
    }
}
