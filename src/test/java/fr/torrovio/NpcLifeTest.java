/*
 * Spawns NPCs in a live world and ticks the server to check faction fights, fleeing, wandering,
 * damage, loot, reputation loss, respawns, boss bars and an NBT round trip. The faction links the
 * fights need are registered once in boot, and the shared player is moved out to 5000, 0, 5000.
 * Each scenario is placed about 100 blocks from the next along x to keep them apart. The helpers
 * spawn NPCs and extra players at given points, tick a set number of times and measure distances.
 */
package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Launch;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.LootEntry;
import fr.torrovio.npc.util.dialog.Dialog;
import fr.torrovio.npc.util.dialog.action.ChangeFactionAction;
import fr.torrovio.npc.util.dialog.action.HealAction;
import fr.torrovio.npc.util.dialog.action.ItemGiveAction;
import fr.torrovio.npc.util.dialog.action.QuestAction;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.npc.util.item.ItemGive;
import fr.torrovio.npc.util.quest.Quest;
import fr.torrovio.npc.util.quest.condition.KillCondition;
import fr.torrovio.npc.util.quest.condition.ReachCondition;
import fr.torrovio.npc.util.shop.Deal;
import fr.torrovio.util.PlayerFactionReputationSchema;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_8111;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** NPCs fighting by faction, dying, respawning, showing a boss bar, and saved as NBT. */
class NpcLifeTest {
    private static Launch game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestGame.get();
        game.player.method_5808(5000, 0, 5000, 0, 0);
        // bandits ally with smugglers and guards list bandits as enemies; the fight checks depend
        // on both links. watch lists no enemies, and its NPC attacks only after being struck.
        Faction bandits = new Faction("bandits", "Bandits", true, false);
        bandits.getAllies().add("smugglers");
        FactionManager.addFaction(bandits);
        FactionManager.addFaction(new Faction("smugglers", "Smugglers", false, false));
        Faction guards = new Faction("guards", "Guards", false, true);
        guards.getEnemies().add("bandits");
        FactionManager.addFaction(guards);
        FactionManager.addFaction(new Faction("watch", "Watch", false, true));
    }

    private static NpcEntity npc(String name, String faction, double x, double z) throws Exception {
        NpcEntity npc = TestGame.spawnNpc(name, x, z);
        npc.setFaction(faction);
        return npc;
    }

    /**
     * Adds a player through addPlayer and passes x, 0, z to method_5808, so each scenario has its
     * own player beside its NPCs.
     */
    private static class_3222 player(String name, double x, double z) {
        class_3222 player = game.server.addPlayer(name, 0);
        player.method_5808(x, 0, z, 0, 0);
        return player;
    }

    /**
     * Each count is one game.server.tick call; timing checks such as the 40-tick respawn count
     * these calls.
     */
    private static void ticks(int n) {
        for (int i = 0; i < n; i++) game.server.tick();
    }

    /**
     * Measures horizontal distance from method_23317 and method_23321 only; height is ignored.
     */
    private static double distance(NpcEntity a, double x, double z) {
        return Math.hypot(a.method_23317() - x, a.method_23321() - z);
    }

    /**
     * Keeps only NPCs for which method_5805 is true, so a dead body still listed in the world is
     * not counted.
     */
    private static List<NpcEntity> alive(String name) throws Exception {
        List<NpcEntity> found = new ArrayList<>();
        TestGame.world().getEntities().forEach(e -> {
            if (e instanceof NpcEntity n && n.method_5805() && n.getData().getName().equals(name)) found.add(n);
        });
        return found;
    }

    @Test
    void aggressiveNpcsHitWhoIsNotAlliedOrAtFullReputation() throws Exception {
        // The stranger stands 2.5 blocks from the bandit with no reputation and must be hit within
        // 200 ticks.
        class_3222 stranger = player("Stranger", 103, 0.5);
        NpcEntity bandit = npc("Bandit", "bandits", 100.5, 0.5);
        // Reputation 100 with bandits keeps Friend at 20 health, and Calm Bandit ends with no
        // method_5968 target.
        class_3222 friend = player("Friend", 203, 0.5);
        PlayerFactionReputationSchema.setReputation(friend, "bandits", 100);
        NpcEntity calm = npc("Calm Bandit", "bandits", 200.5, 0.5);
        // Smuggler stands 2 blocks from a bandit, and the alliance keeps it at full health and out
        // of that bandit's target.
        NpcEntity smuggler = npc("Smuggler", "smugglers", 302.5, 0.5);
        NpcEntity third = npc("Third Bandit", "bandits", 300.5, 0.5);
        // Farmer, in the passive faction and beside Fourth Bandit, shows that bandits also hit
        // NPCs of other factions.
        NpcEntity farmer = npc("Farmer", "passive", 402.5, 0.5);
        npc("Fourth Bandit", "bandits", 400.5, 0.5);

        ticks(200);

        assertTrue(stranger.method_6032() < 20, "the stranger was hit");
        assertEquals(20f, friend.method_6032());
        assertNull(calm.method_5968());
        assertEquals(20f, smuggler.method_6032());
        assertNotEquals(third.method_5968(), smuggler);
        assertTrue(farmer.method_6032() < 20, "an NPC of another faction was hit");
    }

    @Test
    void passiveNpcsFleeAndDefensiveOnesFightTheirEnemiesAndBack() throws Exception {
        class_3222 poker = player("Poker", 1002, 0.5);
        NpcEntity sheep = npc("Shy", "passive", 1000.5, 0.5);
        // After one hit, 40 ticks must take the passive NPC more than 6 blocks from the player at
        // 1002.
        poker.attack(sheep);
        ticks(40);
        assertTrue(distance(sheep, 1002, 0.5) > 6, "the passive NPC ran away");

        // The guard stands 3 blocks from an NPC of bandits, which guards list as enemies.
        NpcEntity guard = npc("Guard", "guards", 1100.5, 0.5);
        NpcEntity bandit = npc("Target", "bandits", 1103.5, 0.5);
        bandit.getData().setName("Target");
        ticks(100);
        assertTrue(bandit.method_6032() < 20, "the guard hit the enemy NPC");

        class_3222 outlaw = player("Outlaw", 1203, 0.5);
        // Reputation 10 with guards is low enough for a guard to attack that player.
        PlayerFactionReputationSchema.setReputation(outlaw, "guards", 10);
        npc("Other Guard", "guards", 1200.5, 0.5);
        ticks(100);
        assertTrue(outlaw.method_6032() < 20, "the guard hit the enemy player");

        class_3222 rude = player("Rude", 1303, 0.5);
        NpcEntity watchman = npc("Watchman", "watch", 1300.5, 0.5);
        // Rude keeps 20 health until it strikes; then the watchman targets Rude and hits back
        // within 60 ticks.
        ticks(40);
        assertEquals(20f, rude.method_6032());
        rude.attack(watchman);
        ticks(60);
        assertSame(rude, watchman.method_5968());
        assertTrue(rude.method_6032() < 20, "the defensive NPC fought back");
    }

    @Test
    void wanderingNpcsWalkAboutOnTheFloor() throws Exception {
        NpcEntity walker = npc("Walker", "passive", 1500.5, 0.5);
        walker.setWander(true);
        NpcEntity still = npc("Still", "passive", 1600.5, 0.5);
        double farthest = 0;
        // Keeps the farthest distance over 300 ticks, since the walker may come back toward its
        // spawn. The NPC without wander must not move at all.
        for (int i = 0; i < 300; i++) {
            game.server.tick();
            farthest = Math.max(farthest, distance(walker, 1500.5, 0.5));
        }
        assertTrue(farthest > 1, "the NPC moved");
        assertEquals(0.0, distance(still, 1600.5, 0.5));
    }

    @Test
    void damageDeathLootReputationAndRespawn() throws Exception {
        class_3222 hunter = player("Hunter", 2003, 0.5);
        // Sets method_6192(100) on the hunter's field_23721 attribute; Victim below dies from a
        // single attack.
        hunter.method_5996(class_5134.field_23721).method_6192(100);
        NpcEntity shield = npc("Shielded", "passive", 2000.5, 0.5);
        // Invincibility stops the player's hit but not the field_42347 damage source, which takes
        // 4 of 20 health.
        shield.setNpcInvincible(true);
        hunter.attack(shield);
        assertEquals(20f, shield.method_6032());
        shield.method_5643(new class_1282(class_8111.field_42347, null), 4);
        assertEquals(16f, shield.method_6032());

        // At reputation 100 the hunter's attack does the guard no harm; at 60 it does.
        PlayerFactionReputationSchema.setReputation(hunter, "guards", 100);
        NpcEntity friend = npc("Friendly Guard", "guards", 2001.5, 0.5);
        hunter.attack(friend);
        assertEquals(20f, friend.method_6032());

        PlayerFactionReputationSchema.setReputation(hunter, "guards", 60);
        NpcEntity victim = npc("Victim", "guards", 2002.5, 0.5);
        // Slot 0 has chance 100 and slot 1 chance 0, and the only drop is the 2 emeralds from slot
        // 0.
        victim.getData().getInventoryData().setLootEntry(0, new LootEntry(new class_1799(TestGame.item("emerald"), 2), 100));
        victim.getData().getInventoryData().setLootEntry(1, new LootEntry(new class_1799(TestGame.item("diamond"), 1), 0));
        victim.getData().setRespawnDelay(40);
        // Victim is moved to 2010.5 before it dies, yet it returns at 2002.5, where it was
        // spawned.
        victim.method_23327(2010.5, 0, 0.5);
        hunter.attack(victim);

        List<String> drops = TestGame.world().getEntities().stream().filter(e -> e instanceof class_1542)
                .map(e -> ((class_1542) e).method_6983().toString()).toList();
        assertEquals(List.of("2 minecraft:emerald"), drops);
        // Killing a guard costs the hunter one point of reputation, from 60 to 59.
        assertEquals(59, PlayerFactionReputationSchema.getReputation(hunter, "guards"));
        // With delay 40, nothing is alive after 39 ticks, and the NPC is back with 20 health on
        // the 40th tick.
        ticks(39);
        assertTrue(alive("Victim").isEmpty());
        ticks(1);
        NpcEntity back = alive("Victim").get(0);
        assertEquals(List.of(2002.5, 20f), List.of(back.method_23317(), back.method_6032()));

        // setNeverRespawn keeps the NPC from coming back within 100 ticks.
        back.getData().setNeverRespawn(true);
        hunter.attack(back);
        ticks(100);
        assertTrue(alive("Victim").isEmpty());

        // Leaver's 5-tick respawn is still pending when the server stops. A new server on the same
        // directory, ticked 10 times, has no NpcEntity at all in method_30002's world.
        NpcEntity leaver = npc("Leaver", "guards", 2004.5, 0.5);
        leaver.getData().setRespawnDelay(5);
        hunter.attack(leaver);
        game.server.stop();
        MinecraftServer next = new MinecraftServer(game.server.method_3831());
        for (int i = 0; i < 10; i++) next.tick();
        assertTrue(next.method_30002().getEntities().stream().noneMatch(e -> e instanceof NpcEntity));
    }

    @Test
    void bossBarShowsHealthToNearbyPlayersFollowsTheNameAndGoesWithTheBody() throws Exception {
        // Near stands 49.5 blocks from the boss and gets the bar; Far, at 69.5, does not.
        class_3222 near = player("Near", 3050, 0.5);
        class_3222 far = player("Far", 3070, 0.5);
        NpcEntity boss = npc("Boss", "passive", 3000.5, 0.5);
        boss.setBossBarEnabled(true);
        // Health 5 of 20 shows as 0.25 on the bar after one tick.
        boss.method_6033(5);
        game.server.tick();

        assertEquals(1, near.getBossBars().size());
        assertTrue(far.getBossBars().isEmpty());
        class_3213 bar = near.getBossBars().iterator().next();
        assertEquals(0.25f, bar.method_5412());

        // After a tick, the new data name is both the entity's method_5797 and the bar title.
        boss.getData().setName("Big Boss");
        game.server.tick();
        assertEquals("Big Boss", boss.method_5797().getString());
        assertEquals("Big Boss", bar.method_5414().getString());

        // Moving Near to 79.5 blocks away removes the bar on the next tick, and coming back to 9.5
        // restores it.
        near.method_5808(3080, 0, 0.5, 0, 0);
        game.server.tick();
        assertTrue(near.getBossBars().isEmpty());
        near.method_5808(3010, 0, 0.5, 0, 0);
        game.server.tick();
        assertFalse(near.getBossBars().isEmpty());
        // A killed boss that never respawns loses its bar within 25 ticks.
        boss.getData().setNeverRespawn(true);
        boss.method_5643(new class_1282(class_8111.field_42347, null), 100);
        ticks(25);
        assertTrue(near.getBossBars().isEmpty());
    }

    @Test
    void anNpcReadBackFromItsNbtHoldsTheSameData() throws Exception {
        NpcEntity npc = npc("Archivist", "guards", 4000.5, 0.5);
        npc.setNpcInvincible(true);
        npc.setWander(true);
        npc.setShowSecondLayer(false);
        npc.setNpcScale(2.5f);
        npc.setVariant("minecraft:zombie");
        npc.getData().setRespawnDelay(77);
        npc.getData().setNeverRespawn(true);
        npc.getData().getInventoryData().setLootEntry(4, new LootEntry(new class_1799(TestGame.item("bread"), 6), 12.5f));
        npc.getData().getDeals().add(new Deal(new ArrayList<>(List.of(new ItemGive(3, TestGame.item("emerald")))), new ItemGive(1, TestGame.item("diamond"))));
        npc.getData().getAlliedDeals().add(new Deal(new ArrayList<>(), new ItemGive(2, TestGame.item("apple"))));
        Dialog hello = new Dialog("Hello", "Welcome, traveller", false);
        hello.addReply(new Dialog("Bye", "Farewell", true));
        ItemGiveAction gift = new ItemGiveAction(true);
        gift.addItem(new ItemGive(1, TestGame.item("bread")));
        hello.addAction(gift).addAction(new HealAction(false, 4)).addAction(new ChangeFactionAction(true, "guards", 70));
        npc.getData().getDialogs().add(hello);
        Quest quest = new Quest("Rats", "Clear the cellar");
        quest.addCondition(new KillCondition("minecraft:zombie", 5));
        quest.addCondition(new ReachCondition(1, 2, 3, 4));
        quest.addReward(new QuestAction());
        npc.getData().getQuests().add(quest);

        // Writes with method_5652, reads into a fresh NpcEntity with method_5749 and writes again.
        // Equal strings show the data is not changed on the way back.
        class_2487 nbt = new class_2487();
        npc.method_5652(nbt);
        NpcEntity copy = new NpcEntity(UltimateNPC.NPC, TestGame.world());
        copy.method_5749(nbt);
        class_2487 again = new class_2487();
        copy.method_5652(again);

        assertEquals(nbt.toString(), again.toString());
        assertEquals(List.of("Archivist", "guards", "minecraft:zombie", 2.5f, 77, true, true, true, false),
                List.of(copy.getData().getName(), copy.getData().getFaction(), copy.getVariant(), copy.getNpcScale(),
                        copy.getData().getRespawnDelay(), copy.getData().isNeverRespawn(), copy.isNpcInvincible(), copy.isWander(), copy.isShowSecondLayer()));
        assertEquals(List.of("Bye", 3), List.of(copy.getData().getDialogs().get(0).getReplies().get(0).getName(), copy.getData().getDialogs().get(0).getActions().size()));
        assertEquals(2, copy.getData().getQuests().get(0).getConditions().size());
        assertEquals(12.5f, copy.getData().getInventoryData().getLootEntry(4).getChance());
    }
}
