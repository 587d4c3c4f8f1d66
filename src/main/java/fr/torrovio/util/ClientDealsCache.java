/*
 * Keeps the deal lists received for each NPC entity ID in two static maps, one for regular deals
 * and one for allied players, keyed independently. put and putAllied store a copy, so later
 * changes to the caller's list do not reach the cache. get and getAllied return the stored list
 * itself, or a new empty list that is not stored, so they never return null. remove and clear
 * always act on both maps together.
 */
package fr.torrovio.util;

import fr.torrovio.npc.util.shop.Deal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side deal lists per NPC entity ID.
 *
 * CACHE        — regular deals.
 * ALLIED_CACHE — deals for allied players.
 */
@Environment(EnvType.CLIENT)
public final class ClientDealsCache {

    private static final Map<Integer, List<Deal>> CACHE        = new HashMap<>();
    private static final Map<Integer, List<Deal>> ALLIED_CACHE = new HashMap<>();

    private ClientDealsCache() {}

    public static void put(int mainNpcId, List<Deal> deals) {
        CACHE.put(mainNpcId, new ArrayList<>(deals));
    }

    public static void putAllied(int mainNpcId, List<Deal> deals) {
        ALLIED_CACHE.put(mainNpcId, new ArrayList<>(deals));
    }

    public static List<Deal> get(int mainNpcId)       { return CACHE.getOrDefault(mainNpcId,        new ArrayList<>()); }
    public static List<Deal> getAllied(int mainNpcId)  { return ALLIED_CACHE.getOrDefault(mainNpcId, new ArrayList<>()); }

    public static void remove(int mainNpcId) {
        CACHE.remove(mainNpcId);
        ALLIED_CACHE.remove(mainNpcId);
    }

    public static void clear() {
        CACHE.clear();
        ALLIED_CACHE.clear();
    }
}
