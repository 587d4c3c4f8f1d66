// Stand-in for Minecraft's Items (class_1802): air and a few of the game's items, enough for
// stacks in inventories, loot, equipment and deals.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8162 = register("air", 64);

    static {
        for (String id : new String[] {"stone", "dirt", "emerald", "diamond", "gold_ingot", "bread", "apple"}) {
            register(id, 64);
        }
        for (String id : new String[] {"iron_sword", "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots", "shield"}) {
            register(id, 1);
        }
    }

    private static class_1792 register(String id, int maxCount) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", id),
                new class_1792(new class_1792.class_1793().method_7889(maxCount)));
    }

    /** Loads this class, so the game's items are registered. */
    static void bootstrap() {}
}
