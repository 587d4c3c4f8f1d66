/*
 * Uses the NPC editor through the client the way a player would. Each test spawns an NPC with
 * TestGame at its own x coordinate and opens the editor on it. It then fills fields, picks
 * dropdown entries, ticks checkboxes and presses buttons through the static Ui helpers. Widgets
 * are found by class and label, and fields and dropdowns by their index on the open panel, so
 * reordering a panel's widgets breaks these lookups. Each test checks the NPC's data, the faction
 * registries, the client faction cache or the payloads sent to players. All tests share one game,
 * so factions and players added by one test remain for the others.
 */
package fr.torrovio;

import static fr.torrovio.Ui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Launch;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.networking.FactionCreatePayload;
import fr.torrovio.networking.FactionListSyncPayload;
import fr.torrovio.networking.OpenNpcEditorScreenPayload;
import fr.torrovio.npc.util.dialog.Dialog;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.npc.util.item.ItemGive;
import fr.torrovio.npc.util.quest.Quest;
import fr.torrovio.npc.util.shop.Deal;
import fr.torrovio.screen.NpcInventoryEditScreenHandler;
import fr.torrovio.screen.NpcTradeEditScreenHandler;
import fr.torrovio.screen.edit.NpcEditMainScreen;
import fr.torrovio.screen.edit.NpcInventoryEditScreen;
import fr.torrovio.screen.edit.NpcTradeEditScreen;
import fr.torrovio.screen.utils.NpcEditorSession;
import fr.torrovio.screen.widget.ButtonWithTexture;
import fr.torrovio.util.ClientFactionCache;
import fr.torrovio.util.FactionServerSchema;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_342;
import net.minecraft.class_3222;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_5134;
import net.minecraft.class_8710;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The editor's panels, clicked and typed on as a player does. */
class EditorTest {
    private static Launch game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestGame.get();
    }

    /**
     * Fails the test unless the main editor screen is open, and returns that screen.
     */
    private static NpcEditMainScreen main() {
        return assertInstanceOf(NpcEditMainScreen.class, screen());
    }

    /**
     * Clicks the middle of a list row, with offsets relative to the panel: rows are 12 pixels high
     * and begin 16 down, so row 0 is clicked at y 22 and row 1 at y 34. The client tick afterwards
     * lets the selection take effect before the next step reads the fields.
     */
    private static void clickRow(int row) {
        NpcEditMainScreen main = main();
        client().click(main.screenX(58), main.screenY(16 + row * 12 + 6), 0);
        client().tick();
    }

    /**
     * Scans the payloads the operator received from newest to oldest and returns the category of
     * the most recent editor-open payload, or null if there is none.
     */
    private static String lastCategorySent() {
        List<class_8710> payloads = game.player.getReceivedPayloads();
        for (int i = payloads.size() - 1; i >= 0; i--) {
            if (payloads.get(i) instanceof OpenNpcEditorScreenPayload p) return p.category();
        }
        return null;
    }

    @Test
    void generalPanelSavesEveryFieldAndStaysOpenOnABadNumber() throws Exception {
        // Writes a blank 64 by 64 skin into the run directory under npc/minecraft/zombie. The
        // variant and skin dropdowns can then offer the minecraft:zombie variant and the rotten
        // skin asserted below.
        File skins = new File(game.server.method_3831(), "npc/minecraft/zombie");
        skins.mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", new File(skins, "rotten.png"));
        NpcEntity npc = TestGame.spawnNpc("Bob", 100.5, 0.5);
        openEditor(npc);

        List<class_342> fields = fields();
        // Field order on the general panel is name, maximum health, the two attribute values,
        // scale, and then respawn delay at index 5, as the assertions below show.
        fill(fields.get(0), "Alice");
        choose(dropdown(0), 5);
        choose(dropdown(1), 1);
        fill(fields.get(1), "40");
        fill(fields.get(2), "7");
        fill(fields.get(3), "0.35");
        fill(fields.get(4), "1.5");
        // Each checkbox toggles once. Skin layer is expected false afterwards, so it starts ticked
        // and these clicks turn it off, while the others start unticked.
        for (String flag : List.of("Invincible", "Invisible", "Show name", "Boss bar", "Wander", "Skin layer", "Can sprint", "No respawn")) {
            click(widget(class_4286.class, flag));
        }
        fill(fields.get(5), "120");
        press("Save");

        // A successful save closes the editor.
        assertNull(screen());
        assertEquals("Alice", npc.getData().getName());
        assertEquals("Alice", npc.method_5797().getString());
        assertEquals("minecraft:zombie", npc.getVariant());
        assertEquals("rotten", npc.getTextureId());
        assertEquals(40.0, npc.method_6063());
        assertEquals(40.0f, npc.method_6032());
        assertEquals(7.0, npc.method_45325(class_5134.field_23721));
        assertEquals(0.35, npc.method_45325(class_5134.field_23719), 1e-9);
        assertEquals(1.5f, npc.getNpcScale());
        assertEquals(List.of(true, true, true, true, true, false, true, true), List.of(npc.isNpcInvincible(), npc.isNpcInvisible(),
                npc.isShowName(), npc.isBossBarEnabled(), npc.isWander(), npc.isShowSecondLayer(), npc.canNpcSprint(), npc.getData().isNeverRespawn()));
        assertEquals(120, npc.getData().getRespawnDelay());

        game.server.tick();
        openEditor(npc);
        fill(fields().get(0), "Zed");
        // "lots" is not a number, so the save is refused and the editor stays open. The name Zed
        // is not applied either, which shows that a save applies all fields or none.
        fill(fields().get(1), "lots");
        press("Save");
        assertEquals("Alice", npc.getData().getName());
        // Fixing the bad field on the form that is still open saves both edits together.
        fill(fields().get(1), "45");
        press("Save");
        assertEquals(List.of("Zed", 45.0f), List.of(npc.getData().getName(), npc.method_6063()));
    }

    @Test
    void saveKeepsRespawnSettingsAndDamageAndSendsTheDefaultFactionWhenNoneIsSet() throws Exception {
        NpcEntity npc = TestGame.spawnNpc("Keeper", 110.5, 0.5);
        // These values are set on the server only. The general form opens with the NPC's current
        // values, so a save that changes only the name should leave the respawn delay, the
        // never-respawn flag and the base value 9 as they are.
        npc.method_5996(class_5134.field_23721).method_6192(9);
        npc.getData().setRespawnDelay(200);
        npc.getData().setNeverRespawn(true);
        // An empty faction is saved as passive.
        npc.setFaction("");
        game.server.tick();

        openEditor(npc);
        fill(fields().get(0), "Warden");
        press("Save");

        assertEquals("Warden", npc.getData().getName());
        assertEquals(200, npc.getData().getRespawnDelay());
        assertTrue(npc.getData().isNeverRespawn());
        assertEquals(9.0, npc.method_45325(class_5134.field_23721));
        assertEquals("passive", npc.getFaction());
    }

    @Test
    void factionPanelChoosesCreatesAndModifiesFactions() throws Exception {
        // A second player, so the test can check that the new faction is sent to every player and
        // not only to the editor.
        class_3222 watcher = game.server.addPlayer("Watcher", 0);
        NpcEntity npc = TestGame.spawnNpc("Soldier", 120.5, 0.5);
        openEditor(npc);
        press("Faction");

        press("Create");
        // The display name "Red Guards" becomes the key red_guards: lower case, with an underscore
        // in place of the space.
        fill(fields().get(0), "Red Guards");
        click(widget(class_4286.class, "Aggressive"));
        press("Create");
        Faction red = FactionManager.getFactionByUnlocalizedName("red_guards");
        assertEquals(List.of("Red Guards", true, false), List.of(red.getName(), red.isAggressive(), red.isDefensive()));
        assertTrue(FactionServerSchema.getFactions().stream().anyMatch(f -> f.getUnlocalizedName().equals("red_guards")));
        assertTrue(watcher.getReceivedPayloads().stream().anyMatch(p -> p instanceof FactionListSyncPayload s
                && s.factions().stream().anyMatch(f -> f.getUnlocalizedName().equals("red_guards"))));

        // Right after the create form closes, Edit is inactive, and pressing it opens nothing, so
        // no Back button appears.
        assertFalse(widget(class_4185.class, "Edit").field_22763);
        press("Edit");
        assertTrue(widgets(class_4185.class).stream().noneMatch(b -> b.method_25369().getString().equals("Back")));

        // Index 2 is expected to be red_guards in the faction list at this point.
        choose(dropdown(0), 2);
        press("Save");
        assertEquals("red_guards", npc.getFaction());
        assertEquals("red_guards", npc.getData().getFaction());

        game.server.tick();
        openEditor(npc);
        press("Faction");
        press("Edit");
        click(widget(class_4286.class, "Defensive"));
        // The two plus buttons add the chosen faction to the first list and to the second list,
        // and the minus button removes the chosen faction from the first list. The first list ends
        // empty, and the second holds the faction at index 0 of the second dropdown.
        choose(dropdown(0), 1);
        click(widgets(class_4185.class).stream().filter(b -> b.method_25369().getString().equals("+")).toList().get(0));
        client().tick();
        choose(dropdown(1), 0);
        click(widgets(class_4185.class).stream().filter(b -> b.method_25369().getString().equals("+")).toList().get(1));
        client().tick();
        choose(dropdown(0), 1);
        click(widgets(class_4185.class).stream().filter(b -> b.method_25369().getString().equals("-")).toList().get(0));
        client().tick();
        click(widget(class_4185.class, "Save"));
        client().tick();

        assertEquals("Red Guards", ClientFactionCache.displayName("red_guards"));
        Faction stored = FactionServerSchema.getFactions().stream().filter(f -> f.getUnlocalizedName().equals("red_guards")).findFirst().orElseThrow();
        // The same values are expected on the object in FactionManager and on the copy stored in
        // FactionServerSchema.
        for (Faction f : List.of(red, stored)) {
            assertEquals(List.of(true, true, List.of(), List.of("agressive")),
                    List.of(f.isAggressive(), f.isDefensive(), f.getAllies(), f.getEnemies()));
        }

        // A create request for the name of an existing faction is expected to leave that faction's
        // flags unchanged.
        ClientPlayNetworking.send(new FactionCreatePayload("passive", "Passive", true, true, new ArrayList<>(), new ArrayList<>()));
        assertFalse(FactionManager.getFactionByUnlocalizedName("passive").isAggressive());
    }

    @Test
    void editsAndFactionsFromAPlayerNotHoldingAnEditorItemChangeNothing() throws Exception {
        NpcEntity npc = TestGame.spawnNpc("Owner", 180.5, 0.5);
        openEditor(npc);
        // Entries are added on the server after the editor opened, so the client draft does not
        // contain them. A save that went through would have to replace them.
        npc.getData().getDialogs().add(new Dialog("Greeting", "Hello", false));
        npc.getData().getQuests().add(new Quest("Find the cat", "She ran away"));
        npc.getData().getDeals().add(new Deal(new ArrayList<>(), new ItemGive(1, TestGame.item("bread"))));
        npc.method_5673(class_1304.field_6169, new class_1799(TestGame.item("iron_helmet")));
        fill(fields().get(0), "Thief");
        // Empties the operator's main hand, so the Save and the create request below come from a
        // player not holding an editor item.
        game.player.method_5673(class_1304.field_6173, class_1799.field_8037);
        press("Save");
        // The name, the three lists and the helmet are all unchanged, so the refused save applied
        // none of the draft.
        assertEquals(List.of("Owner", 1, 1, 1, false), List.of(npc.getData().getName(), npc.getData().getDialogs().size(),
                npc.getData().getQuests().size(), npc.getData().getDeals().size(), npc.method_6118(class_1304.field_6169).method_7960()));

        ClientPlayNetworking.send(new FactionCreatePayload("thieves", "Thieves", true, false, new ArrayList<>(), new ArrayList<>()));
        assertFalse(FactionManager.hasFaction("thieves"));
    }

    @Test
    void aSecondCreateFormStartsEmptyAndGetsOnlyTheTickedFlags() throws Exception {
        openEditor(TestGame.spawnNpc("Clerk", 160.5, 0.5));
        press("Faction");
        press("Create");
        fill(fields().get(0), "Blue Wardens");
        click(widget(class_4286.class, "Defensive"));
        // The first Create press opened the form, this one submits it, and the next one opens a
        // fresh form.
        press("Create");
        press("Create");
        assertEquals("", fields().get(0).method_1882());
        fill(fields().get(0), "Merchant Guild");
        click(widget(class_4286.class, "Aggressive"));
        press("Create");
        Faction guild = FactionManager.getFactionByUnlocalizedName("merchant_guild");
        // Defensive was ticked only on the first form, so the new faction has only the flag ticked
        // on its own form.
        assertEquals(List.of(true, false), List.of(guild.isAggressive(), guild.isDefensive()));
    }

    @Test
    void editIsActiveOnlyWhenTheChosenFactionIsCustom() throws Exception {
        FactionManager.addFaction(new Faction("grey_watch", "Grey Watch", false, true));
        openEditor(TestGame.spawnNpc("Sentry", 170.5, 0.5));
        press("Faction");
        for (String faction : List.of("grey_watch", "passive", "agressive")) {
            // The index is looked up in the client cache by name, so the check does not depend on
            // the cache's order. Only grey_watch, registered by this test, should make Edit
            // active.
            choose(dropdown(0), ClientFactionCache.getUnlocalizedNames().indexOf(faction));
            assertEquals(faction.equals("grey_watch"), widget(class_4185.class, "Edit").field_22763, faction);
        }
    }

    @Test
    void dialoguePanelAddsNamesAndRemovesDialogs() throws Exception {
        NpcEntity npc = TestGame.spawnNpc("Talker", 130.5, 0.5);
        openEditor(npc);
        press("Dialogue");

        press("Add");
        fill(fields().get(0), "Greeting");
        fill(fields().get(1), "Hello there");
        press("Add");
        fill(fields().get(0), "Farewell");
        fill(fields().get(1), "Goodbye");
        click(widget(class_4286.class, "End dialogue"));
        // The text typed for Farewell is kept when the selection moves to Greeting, which the
        // result at the end shows.
        clickRow(0);
        assertEquals("Greeting", fields().get(0).method_1882());
        press("Remove");
        // The textured Save button saves the NPC, which is separate from the text buttons found by
        // class_4185.
        click(widget(ButtonWithTexture.class, "Save"));

        List<Dialog> dialogs = npc.getData().getDialogs();
        assertEquals(List.of("Farewell", "Goodbye", true), List.of(dialogs.get(0).getName(), dialogs.get(0).getContent(), dialogs.get(0).isEndDialog()));
        assertEquals(1, dialogs.size());
    }

    @Test
    void questsPanelAddsNamesAndRemovesQuests() throws Exception {
        NpcEntity npc = TestGame.spawnNpc("Giver", 140.5, 0.5);
        openEditor(npc);
        press("Quests");

        press("Add");
        fill(fields().get(0), "Find the cat");
        fill(fields().get(1), "She ran away");
        press("Add");
        fill(fields().get(0), "Bring bread");
        fill(fields().get(1), "Ten loaves");
        clickRow(0);
        press("Remove");
        click(widget(ButtonWithTexture.class, "Save"));

        List<Quest> quests = npc.getData().getQuests();
        assertEquals(1, quests.size());
        assertEquals(List.of("Bring bread", "Ten loaves"), List.of(quests.get(0).getName(), quests.get(0).getDescription()));
    }

    @Test
    void everyTabOpensItsCategoryKeepingTheDraftAndXQuitsWithoutSaving() throws Exception {
        NpcEntity npc = TestGame.spawnNpc("Roamer", 150.5, 0.5);
        openEditor(npc);
        fill(fields().get(0), "Draft Name");

        press("Inventory");
        assertInstanceOf(NpcInventoryEditScreen.class, screen());
        // The inventory and trade tabs also open a matching server screen handler for the
        // operator.
        assertInstanceOf(NpcInventoryEditScreenHandler.class, game.player.field_7512);
        press("Faction");
        assertEquals("FACTION", lastCategorySent());
        main();
        // Leaving the inventory tab puts the operator back on its own handler, field_7498.
        assertTrue(game.player.field_7512 == game.player.field_7498);

        press("Trades");
        assertInstanceOf(NpcTradeEditScreen.class, screen());
        assertInstanceOf(NpcTradeEditScreenHandler.class, game.player.field_7512);
        press("Dialogue");
        assertEquals("DIALOGUE", lastCategorySent());
        press("Quests");
        assertEquals("QUESTS", lastCategorySent());
        press("General");
        assertEquals("GENERAL", lastCategorySent());
        // The name typed before the tab changes is still in the draft when the general tab comes
        // back.
        assertEquals("Draft Name", fields().get(0).method_1882());

        // X closes the editor, drops the draft and leaves the NPC's name as it was.
        press("X");
        assertNull(screen());
        assertNull(NpcEditorSession.draft());
        assertEquals("Roamer", npc.getData().getName());
    }
}
