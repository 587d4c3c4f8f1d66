/*
 * Keeps a copy of the quest list for each NPC entity ID in one static map. put replaces any
 * earlier list for that ID. get returns the stored list, or a new unstored empty list, and remove
 * and clear drop entries.
 */
package fr.torrovio.util;

import fr.torrovio.npc.util.quest.Quest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ClientQuestCache {

    private static final Map<Integer, List<Quest>> CACHE = new HashMap<>();

    private ClientQuestCache() {}

    public static void put(int mainNpcId, List<Quest> quests) {
        CACHE.put(mainNpcId, new ArrayList<>(quests));
    }

    public static List<Quest> get(int mainNpcId) {
        return CACHE.getOrDefault(mainNpcId, new ArrayList<>());
    }

    public static void remove(int mainNpcId) { CACHE.remove(mainNpcId); }

    public static void clear() { CACHE.clear(); }
}
