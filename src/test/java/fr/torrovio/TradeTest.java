/*
 * Drives the NPC inventory editor, the trade editor and the trade screen through clicks, as a
 * player would, on the shared booted game. Each test starts from an emptied player inventory, puts
 * stacks into hotbar slots with give and spawns its own NPC. It then checks what the NPC's data
 * holds or what the player's item counts became. Trade outcomes depend on the player's reputation
 * with the NPC's faction, so the merchants faction is added once before all tests and reputations
 * are set before each interaction.
 */
package fr.torrovio;

import static fr.torrovio.Ui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import example.Launch;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.LootEntry;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.npc.util.item.ItemGive;
import fr.torrovio.npc.util.shop.Deal;
import fr.torrovio.screen.NpcTradeScreen;
import fr.torrovio.screen.edit.NpcEditMainScreen;
import fr.torrovio.screen.edit.NpcInventoryEditScreen;
import fr.torrovio.screen.edit.NpcTradeEditScreen;
import fr.torrovio.screen.widget.ButtonWithTexture;
import fr.torrovio.util.PlayerFactionReputationSchema;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The inventory and trade editors, and trading with an NPC. */
class TradeTest {
    private static Launch game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestGame.get();
        // Added once for the whole class; the trading test puts its merchant in this faction.
        FactionManager.addFaction(new Faction("merchants", "Merchants", false, false));
    }

    @BeforeEach
    void emptyInventory() {
        class_1661 inventory = game.player.method_31548();
        // Every slot, slot 0 included, is cleared so the counts checked later start from zero;
        // openEditor puts the NPC Creator back into the main hand itself.
        for (int i = 0; i < inventory.method_5439(); i++) inventory.method_5447(i, class_1799.field_8037);
    }

    /** Puts stacks in the hotbar from its second slot on (the first holds the NPC Creator). */
    private static void give(Object... itemsAndCounts) {
        for (int i = 0; i < itemsAndCounts.length; i += 2) {
            // Pairs go to consecutive slots from 1: give("emerald", 3, "bread", 2) sets slot 1 to
            // 3 emeralds and slot 2 to 2 bread. Slots are set, not added to, so a later call
            // replaces what was there.
            game.player.method_31548().method_5447(1 + i / 2, new class_1799(TestGame.item((String) itemsAndCounts[i]), (Integer) itemsAndCounts[i + 1]));
        }
        // The client player copies the server inventory so the open screen shows the new stacks.
        game.client.field_1724.syncFromServer();
    }

    private static List<String> stacks(class_1799... stacks) {
        List<String> out = new ArrayList<>();
        // Stacks become text such as "5 minecraft:emerald", so assertEquals can compare whole
        // lists of them.
        for (class_1799 s : stacks) out.add(s.toString());
        return out;
    }

    @Test
    void inventoryEditorPutsEquipmentAndLootWithChancesOnTheNpc() throws Exception {
        give("iron_helmet", 1, "iron_chestplate", 1, "iron_leggings", 1, "iron_boots", 1, "iron_sword", 1, "shield", 1, "emerald", 5, "bread", 3);
        NpcEntity npc = TestGame.spawnNpc("Keeper", 200.5, 0.5);
        openEditor(npc);
        press("Inventory");
        assertInstanceOf(NpcInventoryEditScreen.class, screen());

        // Screen slot index of the helmet, the first given stack, on this screen; hotbar + i
        // reaches the i-th given stack.
        int hotbar = 43;
        for (int i = 0; i < 6; i++) {
            clickSlot(hotbar + i, 0);
            // Picking each stack up and dropping it on editor slots 0 to 5 fills the six equipment
            // slots in the order the assertion below reads them.
            clickSlot(i, 0);
        }
        // Slot 6 is clicked while still empty, before the chance is typed into the first text
        // field; the emerald entry placed there afterwards carries 25.
        clickSlot(6, 0);
        fill(widgets(class_342.class).get(0), "25");
        clickSlot(hotbar + 6, 0);
        clickSlot(6, 0);
        // Right button on the 3 bread; the loot entry ends up holding 1 bread.
        clickSlot(hotbar + 7, 1);
        clickSlot(7, 0);
        press("Save");

        assertNull(screen());
        assertEquals(stacks(new class_1799(TestGame.item("iron_helmet")), new class_1799(TestGame.item("iron_chestplate")), new class_1799(TestGame.item("iron_leggings")),
                        new class_1799(TestGame.item("iron_boots")), new class_1799(TestGame.item("iron_sword")), new class_1799(TestGame.item("shield"))),
                stacks(npc.method_6118(class_1304.field_6169), npc.method_6118(class_1304.field_6174), npc.method_6118(class_1304.field_6172),
                        npc.method_6118(class_1304.field_6166), npc.method_6118(class_1304.field_6173), npc.method_6118(class_1304.field_6171)));
        LootEntry first = npc.getData().getInventoryData().getLootEntry(0), second = npc.getData().getInventoryData().getLootEntry(1);
        // Loot entries follow editor slots 6 and 7; the bread, given no chance, reads 100.
        assertEquals(List.of("5 minecraft:emerald", 25f, "1 minecraft:bread", 100f),
                List.of(first.getStack().toString(), first.getChance(), second.getStack().toString(), second.getChance()));
        // Saving copies the stacks onto the NPC: the player still holds all 5 emeralds.
        assertEquals(5, game.player.method_31548().method_18861(TestGame.item("emerald")));
    }

    @Test
    void tradeEditorFillsNeutralAndAlliedDeals() throws Exception {
        give("emerald", 3, "diamond", 1, "bread", 2, "apple", 4);
        NpcEntity npc = TestGame.spawnNpc("Trader", 210.5, 0.5);
        openEditor(npc);
        press("Trades");
        assertInstanceOf(NpcTradeEditScreen.class, screen());

        // On the trade editor, the first given stack sits at screen slot 64.
        int hotbar = 64;
        clickSlot(hotbar, 0);
        clickSlot(0, 0);
        clickSlot(hotbar + 1, 0);
        // Slot 0 takes the neutral deal's demand and slot 3 its offer.
        clickSlot(3, 0);
        // The toggle relabels the 52-wide button to Allied, and the next two stacks fill the
        // allied deal through slots 4 and 7.
        press("Neutral");
        assertEquals("Allied", widgets(ButtonWithTexture.class).stream().filter(b -> b.method_25368() == 52).findFirst().orElseThrow().method_25369().getString());
        clickSlot(hotbar + 2, 0);
        clickSlot(4, 0);
        // The apples are right-clicked; the allied offer afterwards reads amount 1.
        clickSlot(hotbar + 3, 1);
        clickSlot(7, 0);
        press("Save");

        Deal deal = npc.getData().getDeals().get(0), allied = npc.getData().getAlliedDeals().get(0);
        assertEquals(List.of(1, 1), List.of(npc.getData().getDeals().size(), npc.getData().getAlliedDeals().size()));
        assertEquals(List.of(3, TestGame.item("emerald"), 1, TestGame.item("diamond")), List.of(deal.getDemand().get(0).getAmount(), deal.getDemand().get(0).getItem(), deal.getOffer().getAmount(), deal.getOffer().getItem()));
        assertEquals(List.of(2, TestGame.item("bread"), 1, TestGame.item("apple")), List.of(allied.getDemand().get(0).getAmount(), allied.getDemand().get(0).getItem(), allied.getOffer().getAmount(), allied.getOffer().getItem()));
    }

    @Test
    void tradingTakesThePriceGivesTheOfferAndRefusesEnemies() throws Exception {
        NpcEntity npc = TestGame.spawnNpc("Merchant", 220.5, 0.5);
        npc.setFaction("merchants");
        npc.getData().getDeals().add(new Deal(new ArrayList<>(List.of(new ItemGive(3, TestGame.item("emerald")))), new ItemGive(1, TestGame.item("diamond"))));
        npc.getData().getAlliedDeals().add(new Deal(new ArrayList<>(List.of(new ItemGive(2, TestGame.item("bread")))), new ItemGive(1, TestGame.item("gold_ingot"))));
        give("emerald", 3, "bread", 2);
        class_1661 inventory = game.player.method_31548();

        // Reputation 10 is refused with no screen; 60 opens the trade screen with only the neutral
        // deal usable; 100 also lets the allied deal through.
        PlayerFactionReputationSchema.setReputation(game.player, "merchants", 10);
        assertEquals(class_1269.field_5814, npc.method_5688(game.player, class_1268.field_5808));
        assertNull(screen());

        PlayerFactionReputationSchema.setReputation(game.player, "merchants", 60);
        assertEquals(class_1269.field_5812, npc.method_5688(game.player, class_1268.field_5808));
        assertInstanceOf(NpcTradeScreen.class, screen());
        clickOffer(0);
        assertEquals(List.of(0, 1), List.of(inventory.method_18861(TestGame.item("emerald")), inventory.method_18861(TestGame.item("diamond"))));
        // A second click with no emeralds left changes nothing, so a deal takes its full price or
        // none of it.
        clickOffer(0);
        assertEquals(List.of(0, 1), List.of(inventory.method_18861(TestGame.item("emerald")), inventory.method_18861(TestGame.item("diamond"))));
        // Position 1 is the right column of the first row, where the allied deal is clicked; at
        // reputation 60 it keeps the bread and gives no gold.
        clickOffer(1);
        assertEquals(List.of(2, 0), List.of(inventory.method_18861(TestGame.item("bread")), inventory.method_18861(TestGame.item("gold_ingot"))));

        PlayerFactionReputationSchema.setReputation(game.player, "merchants", 100);
        // The NPC is used again with reputation at 100 before the allied offer is clicked.
        npc.method_5688(game.player, class_1268.field_5808);
        clickOffer(1);
        assertEquals(List.of(0, 1), List.of(inventory.method_18861(TestGame.item("bread")), inventory.method_18861(TestGame.item("gold_ingot"))));

        // Closes the trade screen so the brute's check below starts with no screen open.
        screen().method_25419();
        NpcEntity brute = TestGame.spawnNpc("Brute", 224.5, 0.5);
        brute.setFaction("agressive");
        // The deal demands nothing, yet the player, never given reputation with agressive, is
        // still refused.
        brute.getData().getDeals().add(new Deal(new ArrayList<>(), new ItemGive(1, TestGame.item("diamond"))));
        assertEquals(class_1269.field_5814, brute.method_5688(game.player, class_1268.field_5808));
        assertNull(screen());
    }

    @Test
    void aDealTakesTheWholeDemandedAmountAcrossSlotsOrNothingAndNoneWithoutAnOffer() throws Exception {
        NpcEntity npc = TestGame.spawnNpc("Grocer", 230.5, 0.5);
        npc.getData().getDeals().add(new Deal(new ArrayList<>(List.of(new ItemGive(5, TestGame.item("apple")))), new ItemGive(3, TestGame.item("bread"))));
        // A deal with a null offer; clicking it must take nothing.
        npc.getData().getDeals().add(new Deal(new ArrayList<>(List.of(new ItemGive(1, TestGame.item("apple")))), null));
        class_1661 inventory = game.player.method_31548();
        give("apple", 2);
        npc.method_5688(game.player, class_1268.field_5808);
        // 2 apples fall short of the 5 demanded, so nothing is taken.
        clickOffer(0);
        assertEquals(List.of(2, 0), List.of(inventory.method_18861(TestGame.item("apple")), inventory.method_18861(TestGame.item("bread"))));

        // Slot 1 is reset to 2 apples and slot 2 gets 4, making 6 across two slots; the deal takes
        // 5 from both and gives 3 bread, leaving 1 apple.
        give("apple", 2, "apple", 4);
        clickOffer(0);
        assertEquals(List.of(1, 3), List.of(inventory.method_18861(TestGame.item("apple")), inventory.method_18861(TestGame.item("bread"))));
        // The offerless deal leaves the last apple in place.
        clickOffer(1);
        assertEquals(1, inventory.method_18861(TestGame.item("apple")));
        screen().method_25419();
        // The NPC Creator still opens this NPC's editor after trading.
        openEditor(npc);
        assertInstanceOf(NpcEditMainScreen.class, screen());
    }

    /** Clicks the offer slot of a deal on the trade screen (215x198, centred; offers at x 86 and 192). */
    private static void clickOffer(int deal) {
        // Centres the 215×198 trade screen: on a 427×240 screen, left is (427 − 215) / 2 = 106 and
        // top is (240 − 198) / 2 = 21.
        int left = (screen().field_22789 - 215) / 2, top = (screen().field_22790 - 198) / 2;
        int[] rowY = {5, 26, 47, 68, 89};
        // Even deals sit in the left column at x 86 and odd ones in the right at x 192, two per
        // row, on rows 21 pixels apart; +8 reaches the middle of the 16-pixel slot. On that
        // screen, deal 3 is clicked at (306, 55). Only deals 0 to 9 have a row in rowY.
        game.client.click(left + (deal % 2 == 0 ? 86 : 192) + 8, top + rowY[deal / 2] + 8, 0);
    }
}
