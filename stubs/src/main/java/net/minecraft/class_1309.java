// Stand-in for Minecraft's LivingEntity (class_1309): attributes, health, damage, death with its
// drop hooks, the attacker, and equipment.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    /** Ticks a dead entity stays before it is removed. */
    private static final int DEATH_TICKS = 20;
    /** Ticks after which the last attacker is forgotten. */
    private static final int ATTACKER_MEMORY = 100;

    private final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private int deathTime;
    private class_1309 attacker;
    private int lastAttackedTime;

    public float field_6283, field_6241, field_6220, field_6259;
    public final class_8080 field_42108 = new class_8080();
    public boolean field_6252;
    public int field_6279;
    public class_1268 field_6266 = class_1268.field_5808;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        class_5132 defaults = class_5135.method_26873(type);
        Map<class_1320, Double> values = defaults != null ? defaults.defaults() : livingDefaults().method_26866().defaults();
        values.forEach((a, v) -> attributes.put(a, new class_1324(v)));
        health = method_6063();
    }

    private static class_5132.class_5133 livingDefaults() {
        return new class_5132.class_5133()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.7);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {}

    // --- attributes and health --------------------------------------------------

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

    public double method_45325(class_1320 attribute) {
        class_1324 instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("No attribute " + attribute + " on " + this);
        return instance.method_6194();
    }

    public float method_6063() { return (float) method_45325(class_5134.field_23716); }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(method_6063(), health)); }
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0; }
    public boolean method_5805() { return !method_31481() && health > 0; }

    @Override public boolean method_5863() { return !method_31481(); }

    // --- damage and death ---------------------------------------------------------

    public class_1309 method_6065() { return attacker; }
    public int method_6117() { return lastAttackedTime; }

    public void method_6015(class_1309 attacker) {
        this.attacker = attacker;
        this.lastAttackedTime = field_6012;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().field_9236 || method_5679(source) || method_29504()) return false;
        if (source.method_5529() instanceof class_1309 living) method_6015(living);
        // No armor, resistance or hurt cooldown applies here, unlike Minecraft's damage.
        method_6033(health - amount);
        if (method_29504()) method_6078(source);
        return true;
    }

    public void method_6078(class_1282 source) {
        if (method_31481() || dead) return;
        dead = true;
        if (!method_37908().field_9236) {
            // Only a player as the direct killer counts here; Minecraft counts any player hit
            // within the last 100 ticks.
            boolean byPlayer = source.method_5529() instanceof class_1657;
            method_16077(source, byPlayer);
            method_6099(source, 0, byPlayer);
        }
    }

    protected void method_16077(class_1282 source, boolean causedByPlayer) {}

    protected void method_6099(class_1282 source, int lootingModifier, boolean causedByPlayer) {}

    /** Experience to drop; no experience orbs are made here. */
    protected int method_6110() { return 0; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) return;
        if (attacker != null && (!attacker.method_5805() || field_6012 - lastAttackedTime > ATTACKER_MEMORY)) attacker = null;
        if (method_29504()) method_6108();
        else tickAi();
    }

    /** A dead entity is removed after a while. */
    protected void method_6108() {
        if (++deathTime >= DEATH_TICKS) discard();
    }

    /** The server-side mind of the entity; mobs run their goals here. */
    protected void tickAi() {}

    // --- equipment ------------------------------------------------------------------

    public abstract class_1799 method_6118(class_1304 slot);

    public abstract void method_5673(class_1304 slot, class_1799 stack);

    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }

    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    // --- NBT --------------------------------------------------------------------------

    /** The base fields, health, attribute base values and equipment. */
    @Override
    protected void method_5652(class_2487 nbt) {
        writeBase(nbt);
        nbt.method_10548("Health", health);
        class_2487 attrs = new class_2487();
        // Attributes go in a compound keyed by id with base values only; Minecraft saves a list of
        // entries with their modifiers.
        attributes.forEach((a, i) -> attrs.method_10549(a.getId(), i.method_6201()));
        nbt.method_10566("Attributes", attrs);
        class_2487 equipment = new class_2487();
        for (class_1304 slot : class_1304.values()) {
            if (!method_6118(slot).method_7960()) equipment.method_10566(slot.name(), method_6118(slot).toNbt());
        }
        nbt.method_10566("Equipment", equipment);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        readBase(nbt);
        class_2487 attrs = nbt.method_10562("Attributes");
        attributes.forEach((a, i) -> {
            if (attrs.method_10545(a.getId())) i.method_6192(attrs.method_10574(a.getId()));
        });
        if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
        if (nbt.method_10545("Equipment")) {
            class_2487 equipment = nbt.method_10562("Equipment");
            for (class_1304 slot : class_1304.values()) method_5673(slot, class_1799.fromNbt(equipment.method_10562(slot.name())));
        }
    }

    @Override
    void copyTrackedFrom(class_1297 server) {
        super.copyTrackedFrom(server);
        class_1309 living = (class_1309) server;
        living.attributes.forEach((a, i) -> {
            class_1324 mine = attributes.get(a);
            if (mine != null && a.tracked) mine.method_6192(i.method_6201());
        });
        health = living.health;
        for (class_1304 slot : class_1304.values()) method_5673(slot, living.method_6118(slot).method_7972());
    }
}
