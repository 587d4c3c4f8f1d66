/*
 * Client screen for editing an NPC's trades as slot stacks, with one button that switches between
 * the neutral and allied tables. Setup adds the toggle, labelled by the handler's current mode.
 * Pressing it writes the slots into the draft's tables for that mode, then reopens the trade
 * editor through NpcEditorNavigator in the other mode, sharing the same draft.
 */
package fr.torrovio.screen.edit;

import fr.torrovio.screen.NpcTradeEditScreenHandler;
import fr.torrovio.screen.utils.NpcEditorNavigator;
import fr.torrovio.screen.widget.ButtonWithTexture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/** Trade/offer editor: a slot grid plus a toggle between neutral and allied demand/offer. */
@Environment(EnvType.CLIENT)
public class NpcTradeEditScreen extends NpcEditHandledScreen<NpcTradeEditScreenHandler> {

    private static final class_2960 BACKGROUND_TEXTURE =
            new class_2960("ultimate-npc", "textures/screen/edit_trade_screen.png");

    /**
     * Place and size of the toggle; the U/V values go with the background texture to
     * ButtonWithTexture.
     */
    private static final int TOGGLE_X = 153, TOGGLE_Y = 90;
    private static final int TOGGLE_W = 52, TOGGLE_H = 16;
    private static final int TOGGLE_U = 0, TOGGLE_V = 198;

    public NpcTradeEditScreen(NpcTradeEditScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title, handler.getEntityId());
    }

    @Override
    protected class_2960 backgroundTexture() {
        return BACKGROUND_TEXTURE;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        method_37063(new ButtonWithTexture(TOGGLE_X, TOGGLE_Y, TOGGLE_W, TOGGLE_H, TOGGLE_U, TOGGLE_V,
                BACKGROUND_TEXTURE,
                class_2561.method_43471(field_2797.isAllied()
                        ? "screen.ultimate-npc.trade.allied"
                        : "screen.ultimate-npc.trade.neutral"),
                0.75f, this::toggleMode).setAnimated(true));
    }

    private void toggleMode() {
        // Commits first so slot edits for the current mode are kept in the draft before the screen
        // is replaced.
        commitSlotsToDraft();
        NpcEditorNavigator.openTrade(entityId, draft(), !field_2797.isAllied());
    }

    /** Saves the current slot contents into the draft (neutral or allied tables). */
    @Override
    protected void commitSlotsToDraft() {
        class_1277 inv = field_2797.getNpcInventory();
        boolean allied = field_2797.isAllied();
        // The mode picks which pair of draft tables is written, so neutral and allied deals stay
        // separate.
        class_1799[][] demand = allied ? draft().getDraftAlliedDemand() : draft().getDraftDemand();
        class_1799[] offer = allied ? draft().getDraftAlliedOffer() : draft().getDraftOffer();

        for (int i = 0; i < NpcTradeEditScreenHandler.DEAL_COUNT; i++) {
            for (int j = 0; j < NpcTradeEditScreenHandler.DEMAND_PER_DEAL; j++) {
                // Each deal uses four consecutive slots, demand first and the offer in the fourth,
                // e.g. deal 2 reads demand from slots 8 onward and its offer from slot 11.
                demand[i][j] = inv.method_5438(i * 4 + j).method_7972();
            }
            offer[i] = inv.method_5438(i * 4 + 3).method_7972();
        }
    }
}
