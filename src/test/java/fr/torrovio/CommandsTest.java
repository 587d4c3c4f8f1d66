/*
 * Runs /faction and /npc as chat commands on the game shared by the tests and checks the replies,
 * the stored reputation, the summoned NPCs and the saved templates. Launch.run executes a line as
 * the operator and returns only the messages that line produced. The permission and suggestion
 * tests call the command manager directly so they can act as another player or read completions.
 * Every test works in the same server and world, so each uses its own player and template names.
 */
package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Launch;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.ServerNpcTemplate;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.util.NpcServerSchema;
import fr.torrovio.util.PlayerFactionReputationSchema;

import java.util.List;

import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /faction and /npc as typed by a player. */
class CommandsTest {
    /**
     * Shared by every test in the class, so players, templates and spawned NPCs stay in place from
     * one test to the next.
     */
    private static Launch game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestGame.get();
        // Both factions start with "g", so the suggestion test expects exactly these two for that
        // prefix.
        FactionManager.addFaction(new Faction("guards", "Guards", false, true));
        FactionManager.addFaction(new Faction("guild_of_smiths", "Guild of Smiths", false, false));
    }

    /**
     * Builds an NPC in the test world with the given name and faction guards, writes it to NBT and
     * stores that as a server template, so summoning it should give an NPC in faction guards.
     */
    private static void saveTemplate(String name) throws Exception {
        NpcEntity npc = new NpcEntity(UltimateNPC.NPC, TestGame.world());
        npc.getData().setName(name);
        npc.setFaction("guards");
        class_2487 nbt = new class_2487();
        npc.method_5652(nbt);
        NpcServerSchema.addNpc(new ServerNpcTemplate(name, nbt));
    }

    @Test
    void factionSetGivesFullReputationAndRefusesAnUnknownFaction() {
        // Permission level 0: the player only receives the reputation, and the operator runs the
        // command.
        class_3222 guest = game.server.addPlayer("Setter", 0);
        assertEquals(List.of("Set Setter's reputation with faction guards to 100"), game.run("faction set Setter guards"));
        assertEquals(100, PlayerFactionReputationSchema.getReputation(guest, "guards"));

        assertEquals(List.of("Faction not found: bandits"), game.run("faction set Setter bandits"));
        // The refused command added nothing, so guards is still the player's only faction.
        assertEquals(List.of("guards"), PlayerFactionReputationSchema.getPlayerFactions(guest).stream()
                .map(f -> f.getFaction().getUnlocalizedName()).toList());
    }

    @Test
    void factionAddRepStartsAtFiftyClampsAndRefusesAnAmountOutOfBounds() {
        game.server.addPlayer("Adder", 0);
        // A player with no reputation counts from 50, so adding 10 gives 60, and adding 50 more
        // gives 110, which is capped at 100.
        assertEquals(List.of("Added 10 reputation to Adder with faction guards (now 60)"), game.run("faction addrep Adder guards 10"));
        assertEquals(List.of("Added 50 reputation to Adder with faction guards (now 100)"), game.run("faction addrep Adder guards 50"));

        // Brigadier rejects 101 against the argument's upper bound before the command runs, and
        // more text follows the bound message, so only its start is checked.
        assertTrue(game.run("faction addrep Adder guards 101").get(0).startsWith("Integer must not be more than 100, found 101"));
        assertEquals(List.of("Faction not found: bandits"), game.run("faction addrep Adder bandits 5"));
    }

    @Test
    void npcSummonSpawnsTheTemplateAtThePlayer() throws Exception {
        saveTemplate("Old Smith");
        // Puts the operator at x 12.5, y 0, z -3.5 with yaw 90, the spot and facing the summoned
        // NPC is expected to take.
        game.player.method_5808(12.5, 0, -3.5, 90, 0);

        assertEquals(List.of("Summoned NPC Old Smith"), game.run("npc Old_Smith summon"));
        // An underscore in place of a space and the quoted name with a space both reach the same
        // template, so after two summons there are two NPCs.
        assertEquals(List.of("Summoned NPC Old Smith"), game.run("npc \"Old Smith\" summon"));
        List<NpcEntity> npcs = TestGame.world().getEntities().stream()
                .filter(e -> e instanceof NpcEntity n && n.getData().getName().equals("Old Smith"))
                .map(e -> (NpcEntity) e).toList();
        assertEquals(2, npcs.size());
        NpcEntity npc = npcs.get(0);
        assertEquals(List.of(12.5, 0.0, -3.5, 90.0f), List.of(npc.method_23317(), npc.method_23318(), npc.method_23321(), npc.method_36454()));
        assertEquals("guards", npc.getData().getFaction());

        // The error echoes the name as typed, with its underscore.
        assertEquals(List.of("NPC template not found: Young_Smith"), game.run("npc Young_Smith summon"));
    }

    @Test
    void npcDeleteRemovesTheTemplate() throws Exception {
        saveTemplate("Miller");
        assertEquals(List.of("Deleted NPC template Miller"), game.run("npc Miller delete"));
        assertTrue(NpcServerSchema.getNpcs().stream().noneMatch(t -> t.getName().equals("Miller")));
        assertEquals(List.of("NPC template not found: Miller"), game.run("npc Miller delete"));
    }

    @Test
    void bothTreesNeedPermissionLevelTwo() throws Exception {
        saveTemplate("Guard");
        class_3222 low = game.server.addPlayer("Low", 1);
        int npcs = TestGame.world().getEntities().size();
        // Run without Launch.run and without a tick, so the replies are read straight from the
        // player's own message list.
        game.server.getCommandManager().execute(low.getCommandSource(), "faction set Low guards");
        game.server.getCommandManager().execute(low.getCommandSource(), "npc Guard summon");

        assertEquals(2, low.getMessages().size());
        assertTrue(low.getMessages().stream().allMatch(m -> m.getString().startsWith("Unknown command")));
        // 50 is the starting value for a player with no entry, so the refused set command stored
        // nothing.
        assertEquals(50, PlayerFactionReputationSchema.getReputation(low, "guards"));
        assertEquals(npcs, TestGame.world().getEntities().size());
    }

    @Test
    void suggestionsListTheMatchingFactionsAndTemplates() throws Exception {
        saveTemplate("Old Baker");
        assertEquals(List.of("guards", "guild_of_smiths"), suggest("faction set Player g"));
        // A lower-case prefix still matches, and the template name is offered with an underscore
        // in place of its space.
        assertEquals(List.of("Old_Baker"), suggest("npc old_b"));
    }

    /**
     * Gets Brigadier completions for the text typed so far as the operator, waits on the returned
     * future, and keeps only the suggested texts.
     */
    private static List<String> suggest(String input) throws Exception {
        return game.server.getCommandManager().method_9235()
                .getCompletionSuggestions(input, game.player.getCommandSource()).get()
                .getList().stream().map(Suggestion::getText).toList();
    }
}
