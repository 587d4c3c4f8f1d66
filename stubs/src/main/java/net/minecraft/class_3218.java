// Stand-in for Minecraft's ServerWorld (class_3218): the server's world, which ticks its entities.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.List;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public boolean method_8649(class_1297 entity) {
        super.method_8649(entity);
        server.onSpawned(entity);
        // Always true, unlike Minecraft, which gives false when an entity with the same UUID
        // already exists.
        return true;
    }

    @Override
    void removeEntity(class_1297 entity) {
        super.removeEntity(entity);
        server.onRemoved(entity);
    }

    public List<class_3222> method_18456() {
        return method_8390(class_3222.class, new class_238(-3.0E7, -3.0E7, -3.0E7, 3.0E7, 3.0E7, 3.0E7), p -> true);
    }

    public void tick() {
        for (class_1297 e : getEntities()) {
            if (!e.method_31481()) e.method_5773();
        }
    }
}
