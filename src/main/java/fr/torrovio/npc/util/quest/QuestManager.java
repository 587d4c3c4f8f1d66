/*
 * Holds the server's quests in one static list loaded from QuestServerSchema by initialize,
 * answers lookups by UUID, and saves the whole list back after each add or remove.
 */
package fr.torrovio.npc.util.quest;

import fr.torrovio.util.QuestServerSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QuestManager {
    private static List<Quest> quests = new ArrayList<>();

    public static void initialize() {
        quests = QuestServerSchema.getQuests();
    }

    public static List<Quest> getQuests() {
        return quests;
    }

    public static Quest getQuestById(UUID id) {
        return quests.stream().filter(q -> q.getId().equals(id)).findFirst().orElse(null);
    }
    
    public static boolean hasQuest(UUID id) {
        return quests.stream().anyMatch(q -> q.getId().equals(id));
    }

    /**
     * No id check is made, so a duplicate id is stored and getQuestById returns the earlier quest.
     */
    public static void addQuest(Quest quest) {
        quests.add(quest);
        QuestServerSchema.setQuests(quests);
    }

    public static void removeQuest(UUID id) {
        quests.removeIf(q -> q.getId().equals(id));
        QuestServerSchema.setQuests(quests);
    }
}
