package fr.torrovio;

import example.Launch;

import fr.torrovio.npc.util.quest.PlayerQuestData;
import fr.torrovio.npc.util.quest.PlayerQuestManager;
import fr.torrovio.npc.util.quest.QuestManager;

import net.fabricmc.loader.api.FabricLoader;

/** Boots the mod as the example does and prints the player's quests: name and progress. */
public final class QuestDump {
    public static void main(String[] args) throws Exception {
        Launch game = Launch.start(FabricLoader.getInstance().getGameDir());
        for (PlayerQuestData quest : PlayerQuestManager.getPlayerQuests(game.player)) {
            System.out.println(QuestManager.getQuestById(quest.getQuestId()).getName() + " " + quest.getProgress());
        }
    }
}
