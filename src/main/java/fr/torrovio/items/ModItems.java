/*
 * Creates and registers the mod's three items as static fields when the class loads, then lets
 * init add all three of them to one item group's entries.
 */
package fr.torrovio.items;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class ModItems {
    public static final class_1792 NPC_CREATOR = register(
        new NpcCreatorItem(new class_1792.class_1793().method_7889(1)),
            "npc_creator"
    );

    public static final class_1792 NPC_CLONER = register(
            new NpcClonerItem(new class_1792.class_1793().method_7889(1)),
            "npc_cloner"
    );

    public static final class_1792 SERVER_WAND = register(
            new ServerWandItem(),
            "server_wand"
    );

    public static class_1792 register(class_1792 item, String id) {
        // Every id goes into the ultimate-npc namespace; the registry call's result is returned so
        // each static field holds the registered item directly.
        class_2960 itemID = class_2960.method_43902("ultimate-npc", id);

        return class_2378.method_10230(class_7923.field_41178, itemID, item);
    }

    public static void init() {
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
                .register(itemGroup -> {
                    itemGroup.method_45421(NPC_CREATOR);
                    itemGroup.method_45421(NPC_CLONER);
                    itemGroup.method_45421(SERVER_WAND);
                });
    }
}
