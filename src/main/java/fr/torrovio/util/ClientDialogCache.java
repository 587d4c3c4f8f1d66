/*
 * Stores a copy of each NPC entity ID's dialog list in one static map. get returns the stored list
 * itself, or a new empty list that is not stored when the ID is absent, so callers never receive
 * null.
 */
package fr.torrovio.util;

import fr.torrovio.npc.util.dialog.Dialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side dialog lists per NPC entity ID.
 */
@Environment(EnvType.CLIENT)
public final class ClientDialogCache {

    private static final Map<Integer, List<Dialog>> CACHE = new HashMap<>();

    private ClientDialogCache() {}

    public static void put(int mainNpcId, List<Dialog> dialogs) {
        CACHE.put(mainNpcId, new ArrayList<>(dialogs));
    }

    public static List<Dialog> get(int mainNpcId) {
        return CACHE.getOrDefault(mainNpcId, new ArrayList<>());
    }

    public static void remove(int mainNpcId) { CACHE.remove(mainNpcId); }

    public static void clear() { CACHE.clear(); }
}
