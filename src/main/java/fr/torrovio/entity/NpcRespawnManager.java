package fr.torrovio.entity;

import fr.torrovio.UltimateNPC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Manages deferred NPC respawning after their death.
 * A server-tick counter fires once the configured delay has elapsed,
 * deserialising the saved NBT into a fresh NpcEntity at the original spawn position.
 */
public class NpcRespawnManager {

    /**
     * A single queue for all dimensions. Entries are counted in calls to tick, not in per-world
     * ticks. The queue is emptied when the server stops.
     */
    private final static List<PendingRespawn> queue = new ArrayList<>();

    /**
     * Called from NpcEntity on death.
     * Serialises the entity into NBT before it is removed, then queues the respawn.
     */
    public static void schedule(NpcEntity npc, int delayTicks) {
        // This snapshot holds the entity as it is at death, including its health. spawn() heals
        // the new NPC afterwards.
        class_2487 nbt = new class_2487();
        npc.method_5652(nbt);
        queue.add(new PendingRespawn(nbt, npc.getSpawnX(), npc.getSpawnY(), npc.getSpawnZ(), npc.getSpawnDimension(), delayTicks));
    }

    /**
     * Processes the queue and spawns ready NPCs.
     */
    public static void tick(MinecraftServer server) {
        if (queue.isEmpty()) return;

        Iterator<PendingRespawn> it = queue.iterator();
        while (it.hasNext()) {
            PendingRespawn r = it.next();
            if (r.decrementAndCheck()) {
                // The entry is removed before spawning, so a respawn whose world is missing is
                // dropped and never retried.
                it.remove();
                r.spawn(server);
            }
        }
    }

    /** Drops every pending respawn; called when the server stops. */
    public static void clear() {
        queue.clear();
    }

    // --- Internal -----------------------------------------------------------

    private static final class PendingRespawn {
        private final class_2487 nbt;
        private final double x, y, z;
        private final class_5321<class_1937> dimension;
        private int ticksLeft;

        PendingRespawn(class_2487 nbt, double x, double y, double z, class_5321<class_1937> dim, int ticks) {
            this.nbt       = nbt;
            this.x = x; this.y = y; this.z = z;
            this.dimension  = dim;
            // A delay of zero or less fires on the next tick call. A delay of 100 fires on the
            // 100th call.
            this.ticksLeft   = Math.max(1, ticks);
        }

        /** Decrements the counter. Returns true when the respawn should trigger. */
        boolean decrementAndCheck() {
            return --ticksLeft <= 0;
        }

        void spawn(MinecraftServer server) {
            class_3218 world = server.method_3847(dimension);
            if (world == null) return;

            NpcEntity npc = new NpcEntity(UltimateNPC.NPC, world);
            // Loading the NBT also restores the saved position. The next line then moves the NPC
            // back to the recorded spawn point with zero rotation.
            npc.method_5749(nbt);
            // Restore the original spawn position
            npc.method_5808(x, y, z, 0.0f, 0.0f);
            // Fully heal before adding to the world
            npc.method_6033(npc.method_6063());
            world.method_8649(npc);
        }
    }
}
