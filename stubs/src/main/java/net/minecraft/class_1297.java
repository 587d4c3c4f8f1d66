// Stand-in for Minecraft's Entity (class_1297): id, UUID, position, rotation, name, a data tracker,
// removal and the NBT hooks.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final class_5819 random = new class_5819();
    protected final class_2945 field_6011;

    private double x, y, z;
    private float yaw, pitch;
    public double field_6014, field_6036, field_5969;
    public float field_5982, field_6004;
    public int field_6012;

    private class_2561 customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        this.field_6011 = builder.build();
    }

    protected abstract void method_5693(class_2945.class_9222 builder);

    protected abstract void method_5652(class_2487 nbt);

    protected abstract void method_5749(class_2487 nbt);

    // --- identity -------------------------------------------------------------

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    void setWorld(class_1937 world) { this.world = world; }
    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public void setUuid(UUID uuid) { this.uuid = uuid; }
    public class_5819 method_6051() { return random; }

    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.getServer() : null;
    }

    // --- position -------------------------------------------------------------

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }

    public void method_23327(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5814(double x, double y, double z) { method_23327(x, y, z); }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_23327(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }

    public class_238 method_5829() {
        class_4048 d = type.method_18386();
        return new class_238(x - d.field_18067() / 2, y, z - d.field_18067() / 2, x + d.field_18067() / 2, y + d.field_18068(), z + d.field_18067() / 2);
    }

    /** Dimensions follow the type here; nothing to recompute. */
    public void method_18382() {}

    public float method_5751() { return type.method_18386().field_18068() * 0.85f; }

    /**
     * tickDelta is ignored here; Minecraft interpolates from the last tick's position.
     */
    public class_243 method_5836(float tickDelta) { return new class_243(x, y + method_5751(), z); }

    /** The unit vector the entity looks along (yaw 0 faces +z, pitch 90 looks down). */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored here; Minecraft interpolates yaw and pitch by it.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /** A ray against the world's blocks from the eyes along the look. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        // includeFluids is ignored here; Minecraft's raycast can stop at fluids when it is true.
        class_243 start = method_5836(tickDelta);
        return world.raycastBlocks(start, start.method_1019(method_5828(tickDelta).method_1021(maxDistance)));
    }

    // --- name and flags -------------------------------------------------------

    public class_2561 method_5797() { return customName; }
    public void method_5665(class_2561 name) { this.customName = name; }
    public class_2561 method_5477() { return customName != null ? customName : type.method_5897(); }
    public void method_5880(boolean visible) { this.customNameVisible = visible; }
    public boolean method_5807() { return customNameVisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public boolean method_5767() { return invisible; }
    /**
     * Sprinting is not stored and sneaking always reads false in this stub; Minecraft keeps both
     * as entity flags.
     */
    public void method_5728(boolean sprinting) {}
    public boolean method_18276() { return false; }
    public boolean method_5863() { return false; }
    public boolean method_7325() { return false; }

    // --- life -----------------------------------------------------------------

    public void method_5773() {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
    }

    /**
     * Only removal counts here; Minecraft also checks the invulnerable flag and fire immunity.
     */
    public boolean method_5679(class_1282 source) { return removed; }

    public boolean method_5643(class_1282 source, float amount) { return false; }

    public boolean method_31481() { return removed; }

    /** Removes the entity from its world. */
    public void discard() {
        if (removed) return;
        removed = true;
        world.removeEntity(this);
        method_36209();
    }

    /** Called once when the entity leaves its world. */
    public void method_36209() {}

    /** Drops a stack as an item entity at this position. */
    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world.field_9236) return null;
        // No pickup delay is set here, unlike Minecraft's dropStack.
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
        return item;
    }

    /** A player's right-click on this entity. */
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    // --- NBT ------------------------------------------------------------------

    /** Position, rotation and name: the base fields every entity keeps in its NBT. */
    protected void writeBase(class_2487 nbt) {
        // Keys differ from Minecraft, which saves Pos and Rotation as lists and the name as JSON
        // text; only the name's plain string is kept here.
        nbt.method_10549("PosX", x);
        nbt.method_10549("PosY", y);
        nbt.method_10549("PosZ", z);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        if (customName != null) nbt.method_10582("CustomName", customName.getString());
        nbt.method_10556("CustomNameVisible", customNameVisible);
    }

    protected void readBase(class_2487 nbt) {
        if (nbt.method_10545("PosX")) method_23327(nbt.method_10574("PosX"), nbt.method_10574("PosY"), nbt.method_10574("PosZ"));
        if (nbt.method_10545("Yaw")) method_36456(nbt.method_10583("Yaw"));
        if (nbt.method_10545("Pitch")) method_36457(nbt.method_10583("Pitch"));
        if (nbt.method_10545("CustomName")) customName = class_2561.method_43470(nbt.method_10558("CustomName"));
        customNameVisible = nbt.method_10577("CustomNameVisible");
    }

    // --- the client copy ------------------------------------------------------

    /** Copies what the game sends to clients: tracked values, position, name and flags. */
    void copyTrackedFrom(class_1297 server) {
        field_6011.copyFrom(server.field_6011);
        method_5808(server.x, server.y, server.z, server.yaw, server.pitch);
        customName = server.customName;
        customNameVisible = server.customNameVisible;
        invisible = server.invisible;
    }

    @Override public String toString() {
        return getClass().getSimpleName() + "#" + id + "[" + method_5477().getString() + " at " + method_19538() + "]";
    }
}
