/*
 * Builds quests with conditions and rewards, registers them and drives a player's progress through
 * PlayerQuestManager. Each call names a condition by its index. The tests then check what
 * completing a quest does, what a restart reads back, and that bad or repeated assignments change
 * nothing.
 */
package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Launch;

import fr.torrovio.npc.util.dialog.action.ChangeFactionAction;
import fr.torrovio.npc.util.dialog.action.HealAction;
import fr.torrovio.npc.util.dialog.action.ItemGiveAction;
import fr.torrovio.npc.util.dialog.action.QuestAction;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.npc.util.item.ItemGive;
import fr.torrovio.npc.util.quest.PlayerQuestManager;
import fr.torrovio.npc.util.quest.Quest;
import fr.torrovio.npc.util.quest.QuestManager;
import fr.torrovio.npc.util.quest.condition.KillCondition;
import fr.torrovio.npc.util.quest.condition.TalkCondition;
import fr.torrovio.util.PlayerFactionReputationSchema;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** Quests assigned, progressed and completed through the mod's public calls. */
class QuestTest {

    @Test
    void completingAQuestRunsItsRewardsInOrderAndEntriesSurviveARestart() throws Exception {
        Launch game = TestGame.get();
        FactionManager.addFaction(new Faction("guards", "Guards", false, true));
        Quest patrol = new Quest("Patrol", "Walk the walls");
        patrol.addCondition(new TalkCondition("Captain"));
        Quest rats = new Quest("Rats", "Clear the cellar");
        rats.addCondition(new KillCondition("minecraft:zombie", 2));
        rats.addCondition(new TalkCondition("Innkeeper"));
        ItemGiveAction gift = new ItemGiveAction(false);
        gift.addItem(new ItemGive(2, TestGame.item("bread")));
        // Rewards run in list order: the later ChangeFactionAction with 80 overrides 60, and
        // QuestAction hands out Patrol.
        rats.addReward(new ChangeFactionAction(false, "guards", 60));
        rats.addReward(new HealAction(false, 4));
        rats.addReward(gift);
        rats.addReward(new ChangeFactionAction(false, "guards", 80));
        rats.addReward(new QuestAction(false, patrol.getId()));
        QuestManager.addQuest(patrol);
        QuestManager.addQuest(rats);
        class_3222 player = game.player;
        player.method_6033(10);

        // Condition 0 needs 2 zombie kills and gets 1, and condition 1 is set to 1. The quest is
        // still held and health stays at 10.
        PlayerQuestManager.assignQuest(player, rats.getId());
        PlayerQuestManager.incrementProgress(player, rats.getId(), 0);
        PlayerQuestManager.updateProgress(player, rats.getId(), 1, 1);
        assertTrue(PlayerQuestManager.hasQuest(player, rats.getId()));
        assertEquals(10f, player.method_6032());

        // The second kill completes it: the quest is dropped, health goes from 10 to 14, 2 bread
        // arrive and reputation ends at 80.
        PlayerQuestManager.incrementProgress(player, rats.getId(), 0);
        assertFalse(PlayerQuestManager.hasQuest(player, rats.getId()));
        assertEquals(14f, player.method_6032());
        assertEquals(2, player.method_31548().method_18861(TestGame.item("bread")));
        assertEquals(80, PlayerFactionReputationSchema.getReputation(player, "guards"));
        assertTrue(PlayerQuestManager.hasQuest(player, patrol.getId()));

        // QuestDump runs on the saved data and prints only Patrol, with its one condition at 0.
        assertEquals(List.of("Patrol [0]"), TestGame.restart(QuestDump.class, ""));
    }

    @Test
    void anUnknownQuestOrOneAlreadyHeldIsIgnored() throws Exception {
        class_3222 player = TestGame.get().server.addPlayer("Seeker", 0);
        Quest cat = new Quest("Cat", "Find the cat");
        cat.addCondition(new KillCondition("minecraft:zombie", 3));
        QuestManager.addQuest(cat);

        // A random id matches no registered quest, so nothing is assigned.
        PlayerQuestManager.assignQuest(player, UUID.randomUUID());
        assertTrue(PlayerQuestManager.getPlayerQuests(player).isEmpty());

        PlayerQuestManager.assignQuest(player, cat.getId());
        PlayerQuestManager.incrementProgress(player, cat.getId(), 0);
        // Assigning a held quest again keeps one entry and leaves its progress at 1.
        PlayerQuestManager.assignQuest(player, cat.getId());
        assertEquals(1, PlayerQuestManager.getPlayerQuests(player).size());
        assertEquals(List.of(1), PlayerQuestManager.getPlayerQuest(player, cat.getId()).getProgress());
    }
}
