/*
 * Keeps no state of its own: each call reads the player's quest entries from PlayerQuestSchema
 * and, after a change, writes the whole list back. Both progress methods end in tryComplete, which
 * checks each condition of the quest from QuestManager against the counter at the same index, runs
 * the rewards in order once all are met, then drops the entry. cancelQuest drops an entry without
 * rewards.
 */
package fr.torrovio.npc.util.quest;

import fr.torrovio.npc.util.dialog.action.Action;
import fr.torrovio.npc.util.quest.condition.QuestCondition;
import fr.torrovio.util.PlayerQuestSchema;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;

public class PlayerQuestManager {
    
    public static List<PlayerQuestData> getPlayerQuests(class_3222 player) {
        return PlayerQuestSchema.getPlayerQuests(player);
    }
    
    public static PlayerQuestData getPlayerQuest(class_3222 player, UUID questId) {
        // Returns the first entry with this quest id, or null when the player has none.
        return getPlayerQuests(player).stream().filter(pq -> pq.getQuestId().equals(questId)).findFirst().orElse(null);
    }
    
    public static boolean hasQuest(class_3222 player, UUID questId) {
        return getPlayerQuest(player, questId) != null;
    }
    
    public static void assignQuest(class_3222 player, UUID questId) {
        Quest quest = QuestManager.getQuestById(questId);
        // Unknown quests and quests the player already holds are ignored, so this path never adds
        // a second entry for one quest.
        if (quest == null || hasQuest(player, questId)) return;
        
        List<PlayerQuestData> quests = getPlayerQuests(player);
        // Counters are sized from the quest's condition count at assignment time.
        quests.add(new PlayerQuestData(questId, quest.getConditions().size()));
        PlayerQuestSchema.setPlayerQuests(player, quests);
    }
    
    public static void updateProgress(class_3222 player, UUID questId, int conditionIndex, int value) {
        List<PlayerQuestData> quests = getPlayerQuests(player);
        PlayerQuestData data = quests.stream().filter(pq -> pq.getQuestId().equals(questId)).findFirst().orElse(null);
        if (data == null) return;
        
        data.setProgress(conditionIndex, value);
        // The changed entry belongs to the fetched list, so saving that list stores the change
        // before tryComplete reads the quests again.
        PlayerQuestSchema.setPlayerQuests(player, quests);
        tryComplete(player, questId);
    }
    
    public static void incrementProgress(class_3222 player, UUID questId, int conditionIndex) {
        List<PlayerQuestData> quests = getPlayerQuests(player);
        PlayerQuestData data = quests.stream().filter(pq -> pq.getQuestId().equals(questId)).findFirst().orElse(null);
        if (data == null) return;
        
        data.incrementProgress(conditionIndex);
        PlayerQuestSchema.setPlayerQuests(player, quests);
        tryComplete(player, questId);
    }
    
    public static void tryComplete(class_3222 player, UUID questId) {
        Quest quest = QuestManager.getQuestById(questId);
        PlayerQuestData data = getPlayerQuest(player, questId);
        if (quest == null || data == null) return;
        
        for (int i = 0; i < quest.getConditions().size(); i++) {
            QuestCondition condition = quest.getConditions().get(i);
            // Any unmet condition returns here with nothing changed; a quest with no conditions
            // passes at once.
            if (!condition.isMet(data.getProgress(i))) return;
        }
        
        // Quest completed! Give rewards
        for (Action reward : quest.getRewards()) {
            reward.execute(player);
        }
        
        // Removal comes after the rewards, so the entry is dropped only once every reward has run.
        removePlayerQuest(player, questId);
    }
    
    public static void cancelQuest(class_3222 player, UUID questId) {
        removePlayerQuest(player, questId);
    }
    
    private static void removePlayerQuest(class_3222 player, UUID questId) {
        List<PlayerQuestData> quests = getPlayerQuests(player);
        quests.removeIf(pq -> pq.getQuestId().equals(questId));
        PlayerQuestSchema.setPlayerQuests(player, quests);
    }
}
