package fr.torrovio.util;

import fr.torrovio.npc.util.NpcInventoryData;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side inventory data per NPC entity ID.
 */
@Environment(EnvType.CLIENT)
public final class ClientInventoryCache {

    private static final Map<Integer, NpcInventoryData> CACHE = new HashMap<>();

    private ClientInventoryCache() {}

    public static void put(int mainNpcId, NpcInventoryData data) {
        // Stores the given object itself, so later changes to it show up in get.
        CACHE.put(mainNpcId, data);
    }

    /** Returns the cached data, or an empty {@link NpcInventoryData} if none is stored. */
    public static NpcInventoryData get(int mainNpcId) {
        // An unknown id gets a new empty instance on each call, and it is never stored.
        return CACHE.getOrDefault(mainNpcId, new NpcInventoryData());
    }

    public static void remove(int mainNpcId) {
        CACHE.remove(mainNpcId);
    }

    public static void clear() {
        CACHE.clear();
    }
}
