/*
 * Turns a DraftNpcData's equipment, loot and trade grids into flat slot arrays and sends the
 * payload that opens the matching editor sub-screen. open chooses the payload by category, and
 * openTrade picks the normal or allied tab. The build methods read the draft's arrays as they
 * stand, so edits made before the call are what the sub-screen shows.
 */
package fr.torrovio.screen.utils;

import fr.torrovio.networking.NpcEditorCategoryPayload;
import fr.torrovio.networking.OpenNpcInventoryEditorPayload;
import fr.torrovio.networking.OpenNpcTradeEditorPayload;
import fr.torrovio.npc.util.NpcInventoryData;
import fr.torrovio.screen.NpcEditorCategory;
import fr.torrovio.screen.NpcTradeEditScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;

/**
 * Client-side helper that builds the item snapshots for the trade/inventory
 * sub-screens and sends the open-payloads.
 */
@Environment(EnvType.CLIENT)
public final class NpcEditorNavigator {

    private NpcEditorNavigator() {}

    /** Open the sub-screen for a category, using the given draft data. */
    public static void open(int entityId, NpcEditorCategory category, DraftNpcData draft) {
        // INVENTORY and TRADE carry a slot snapshot; any other category sends only its enum name,
        // and TRADE opened from here always shows the normal tab.
        switch (category) {
            case INVENTORY ->
                    ClientPlayNetworking.send(new OpenNpcInventoryEditorPayload(entityId, buildInventoryItems(draft)));
            case TRADE ->
                    ClientPlayNetworking.send(new OpenNpcTradeEditorPayload(entityId, false, buildTradeItems(draft, false)));
            default ->
                    ClientPlayNetworking.send(new NpcEditorCategoryPayload(entityId, category.name()));
        }
    }

    /** Open the trade editor on the normal or allied tab. */
    public static void openTrade(int entityId, DraftNpcData draft, boolean allied) {
        ClientPlayNetworking.send(new OpenNpcTradeEditorPayload(entityId, allied, buildTradeItems(draft, allied)));
    }

    /** 15 slots: 0-5 equipment (head,chest,legs,feet,mainhand,offhand), 6-14 loot. */
    public static class_1799[] buildInventoryItems(DraftNpcData draft) {
        class_1799[] items = new class_1799[OpenNpcInventoryEditorPayload.SIZE];
        class_1799[] equip = draft.getDraftEquip();
        // Null cells become class_1799.field_8037 so the payload holds no null; non-null values
        // are passed on as the same objects the draft holds.
        for (int i = 0; i < 6; i++) items[i] = equip[i] == null ? class_1799.field_8037 : equip[i];
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++) {
            // Loot slot i lands at 6 + i, e.g. loot slot 0 goes to slot 6.
            class_1799 s = draft.getDraftLoot()[i].getStack();
            items[6 + i] = s == null ? class_1799.field_8037 : s;
        }
        return items;
    }

    /** 36 slots: deal i occupies slots i*4 .. i*4+3 (3 demand + 1 offer). */
    public static class_1799[] buildTradeItems(DraftNpcData draft, boolean allied) {
        class_1799[] items = new class_1799[OpenNpcTradeEditorPayload.SIZE];
        class_1799[][] demand = allied ? draft.getDraftAlliedDemand() : draft.getDraftDemand();
        class_1799[] offer    = allied ? draft.getDraftAlliedOffer()  : draft.getDraftOffer();
        for (int i = 0; i < NpcTradeEditScreenHandler.DEAL_COUNT; i++) {
            for (int j = 0; j < NpcTradeEditScreenHandler.DEMAND_PER_DEAL; j++) {
                // The stride is fixed at 4 whatever DEMAND_PER_DEAL is, so this layout holds only
                // while it is 3; e.g. deal 2, demand 1 goes to slot 9 and that deal's offer to
                // slot 11.
                items[i * 4 + j] = demand[i][j] == null ? class_1799.field_8037 : demand[i][j];
            }
            items[i * 4 + 3] = offer[i] == null ? class_1799.field_8037 : offer[i];
        }
        return items;
    }
}
