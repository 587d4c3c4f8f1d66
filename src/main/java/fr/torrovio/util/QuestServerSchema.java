package fr.torrovio.util;

import fr.torrovio.npc.util.quest.Quest;
import fr.torrovio.schema.ServerDataType;
import fr.torrovio.schema.ServerSchemaManager;
import fr.torrovio.schema.ServerVariableDefinition;
import fr.torrovio.store.ServerDataStore;

import java.util.List;

public class QuestServerSchema {
    /**
     * The key that initialize registers under "ultimate-npc".
     */
    public static final String KEY_QUEST_LIST = "quests";

    /**
     * Récupérer la liste des quêtes
     */
    @SuppressWarnings("unchecked")
    public static List<Quest> getQuests() {
        // Reads with the same namespace and key that initialize registers.
        return ServerDataStore.getList("ultimate-npc", QuestServerSchema.KEY_QUEST_LIST, QuestServerSchema.KEY_QUEST_LIST);
    }

    /**
     * Mettre à jour la liste des quêtes
     */
    public static void setQuests(List<Quest> quests) {
        // Replaces the whole list. Callers pass every quest, not just the changed ones.
        ServerDataStore.setData("ultimate-npc", KEY_QUEST_LIST, KEY_QUEST_LIST, quests);
    }

    /**
     * Initialize quest server schemas
     */
    public static void initialize() {
        // Quest list variable
        ServerSchemaManager.register("ultimate-npc", KEY_QUEST_LIST, ServerVariableDefinition.builder(KEY_QUEST_LIST)
            .type(ServerDataType.LIST)
            .elementType(ServerDataType.CUSTOM)
            .elementFactory(Quest::new)
            .defaultValue(List.of())
            .build());
    }
}
