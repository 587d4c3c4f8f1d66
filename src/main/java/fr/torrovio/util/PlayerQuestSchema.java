/*
 * Stores each player's quest progress as an array variable of PlayerQuestData in the player data
 * store. initialize registers the element type and the variable, getPlayerQuests reads the list,
 * and setPlayerQuests writes a list back under the same key.
 */
package fr.torrovio.util;

import fr.torrovio.api.PlayerDataStore;
import fr.torrovio.api.TypeRegistry;
import fr.torrovio.npc.util.quest.PlayerQuestData;
import fr.torrovio.schema.SchemaManager;
import fr.torrovio.schema.VariableDefinition;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

public class PlayerQuestSchema {
    public static final String PLAYER_QUEST_DATA_CLASS = "PlayerQuestData";
    public static final String PARAM_PLAYER_QUESTS = "player_quests";

    public static void initialize() {
        TypeRegistry.register(PLAYER_QUEST_DATA_CLASS, PlayerQuestData::new);

        SchemaManager.registerVariable(
                VariableDefinition.builder(PARAM_PLAYER_QUESTS, PLAYER_QUEST_DATA_CLASS)
                        .array(true)
                        .build()
        );
    }

    /**
     * A new empty list is passed as the fallback on each call; the faction reputation schema edits
     * such a list and then hands it back through its setter.
     */
    public static List<PlayerQuestData> getPlayerQuests(class_3222 player) {
        return PlayerDataStore.<PlayerQuestData>getList(player, PARAM_PLAYER_QUESTS, new ArrayList<>());
    }

    public static void setPlayerQuests(class_3222 player,  List<PlayerQuestData> quests) {
        PlayerDataStore.setData(player, PARAM_PLAYER_QUESTS, quests);
    }
}
