/*
 * Keeps exactly nine loot slots, never null, and saves them to NBT and to the network. NBT stores
 * only each item's registry id, count and chance, while the network form sends each full stack
 * through LootEntry.
 */
package fr.torrovio.npc.util;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9129;

/** Liste de 9 drops fixe pour le butin du PNJ. */
public class NpcInventoryData {

    public static final int LOOT_SIZE = 9;

    private final LootEntry[] lootEntries = new LootEntry[LOOT_SIZE];

    public NpcInventoryData() {
        for (int i = 0; i < LOOT_SIZE; i++) lootEntries[i] = new LootEntry();
    }

    public LootEntry getLootEntry(int i)             { return lootEntries[i]; }
    /**
     * A null entry is replaced by an empty one, so every slot stays non-null.
     */
    public void      setLootEntry(int i, LootEntry e) { lootEntries[i] = e != null ? e : new LootEntry(); }
    /**
     * Returns the backing array itself, so writes into it skip the null check in setLootEntry.
     */
    public LootEntry[] getLootEntries()              { return lootEntries; }

    // ── NBT ───────────────────────────────────────────────────────────────────

    public class_2487 writeNbt() {
        class_2487 root = new class_2487();
        class_2499 list = new class_2499();
        for (LootEntry entry : lootEntries) {
            class_2487 e = new class_2487();
            // Empty slots still get a compound holding only Chance, so the list always has nine
            // entries and each index matches its slot.
            if (!entry.isEmpty()) {
                e.method_10582("ItemId", class_7923.field_41178.method_10221(entry.getStack().method_7909()).toString());
                e.method_10569("Count", entry.getStack().method_7947());
            }
            e.method_10548("Chance", entry.getChance());
            list.add(e);
        }
        root.method_10566("Loot", list);
        return root;
    }

    public void readNbt(class_2487 root) {
        if (!root.method_10545("Loot")) return;
        class_2499 list = root.method_10554("Loot", 10);
        // At most nine entries are read, and slots past the end of a shorter list keep their
        // current entry.
        for (int i = 0; i < Math.min(list.size(), LOOT_SIZE); i++) {
            class_2487 e = list.method_10602(i);
            float chance = e.method_10583("Chance");
            class_1799 stack = class_1799.field_8037;
            if (e.method_10545("ItemId")) {
                class_2960 id = class_2960.method_12829(e.method_10558("ItemId"));
                // An id that fails to parse falls back to class_1802.field_8162, which the check
                // below turns into an empty stack; a stored count of 0 or below becomes 1.
                class_1792 item = id != null ? class_7923.field_41178.method_10223(id) : class_1802.field_8162;
                int count = Math.max(1, e.method_10550("Count"));
                if (item != class_1802.field_8162) stack = new class_1799(item, count);
            }
            lootEntries[i] = new LootEntry(stack, chance);
        }
    }

    // ── Réseau ────────────────────────────────────────────────────────────────

    public void writeBuf(class_9129 buf) {
        for (LootEntry entry : lootEntries) entry.writeBuf(buf);
    }

    public void readBuf(class_9129 buf) {
        // Reads exactly nine entries with no length prefix, matching the nine that writeBuf
        // writes.
        for (int i = 0; i < LOOT_SIZE; i++) lootEntries[i] = LootEntry.readBuf(buf);
    }
}
