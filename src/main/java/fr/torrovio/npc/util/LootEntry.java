/*
 * Holds one loot slot, a stack plus a drop chance clamped to 0–100. It has a network form that
 * readBuf rebuilds through the same clamping constructor.
 */
package fr.torrovio.npc.util;

import net.minecraft.class_1799;
import net.minecraft.class_9129;

/**
 * Une entrée de drop : un ItemStack avec une probabilité en %.
 */
public class LootEntry {

    private class_1799 stack      = class_1799.field_8037;
    private float     chance     = 100.0f;

    public LootEntry() {}

    public LootEntry(class_1799 stack, float chance) {
        // Null or empty input collapses to the shared empty stack field_8037; any other stack is
        // stored as the result of method_7972, not the argument itself.
        this.stack  = stack == null || stack.method_7960() ? class_1799.field_8037 : stack.method_7972();
        this.chance = clamp(chance);
    }

    public class_1799 getStack()  { return stack; }
    public float getChance()     { return chance; }

    public void setStack(class_1799 s)  { this.stack  = s == null || s.method_7960() ? class_1799.field_8037 : s.method_7972(); }
    public void setChance(float c)     { this.chance = clamp(c); }

    public boolean isEmpty() { return stack.method_7960(); }

    // ── Réseau ────────────────────────────────────────────────────────────────

    public void writeBuf(class_9129 buf) {
        // The wire order is a presence flag, then the stack only when it is present, then the
        // chance, and readBuf must read in exactly this order.
        boolean hasItem = !stack.method_7960();
        buf.method_52964(hasItem);
        if (hasItem) class_1799.field_48349.encode(buf, stack);
        buf.method_52941(chance);
    }

    public static LootEntry readBuf(class_9129 buf) {
        boolean hasItem = buf.readBoolean();
        class_1799 stack = hasItem ? class_1799.field_48349.decode(buf) : class_1799.field_8037;
        float chance = buf.readFloat();
        return new LootEntry(stack, chance);
    }

    /**
     * Clamps to the range 0 to 100, so 150 becomes 100 and -5 becomes 0.
     */
    private static float clamp(float v) { return Math.max(0f, Math.min(100f, v)); }
}
