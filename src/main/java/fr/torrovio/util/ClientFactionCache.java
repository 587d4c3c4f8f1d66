package fr.torrovio.util;

import fr.torrovio.npc.util.faction.Faction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache of factions.
 * Maps unlocalizedName → Faction.
 */
@Environment(EnvType.CLIENT)
public final class ClientFactionCache {

    /**
     * LinkedHashMap keeps insertion order for getAll. getUnlocalizedNames sorts on its own.
     */
    private static final Map<String, Faction> factions = new LinkedHashMap<>();

    static {
        // Both defaults are present until the first set call replaces them.
        seedDefaults();
    }

    private ClientFactionCache() {}

    private static void seedDefaults() {
        factions.put("passive",    new Faction("passive",    "Passive",    false, false));
        factions.put("agressive", new Faction("agressive", "Aggressive", true,  true));
    }

    /** Replaces the entire cache with the given list. */
    public static void set(List<Faction> list) {
        // Unlike clear, this does not re-add the defaults: an empty list leaves the cache empty.
        // For duplicate names, the last one wins.
        factions.clear();
        for (Faction f : list) factions.put(f.getUnlocalizedName(), f);
    }

    /** Returns a sorted list of unlocalizedNames. */
    public static List<String> getUnlocalizedNames() {
        List<String> names = new ArrayList<>(factions.keySet());
        // Natural String order is case-sensitive, so uppercase names sort before lowercase ones.
        names.sort(String::compareTo);
        return names;
    }

    /** Returns the display name for the given unlocalizedName, or the key itself if unknown. */
    public static String displayName(String unlocalizedName) {
        Faction f = factions.get(unlocalizedName);
        return f != null ? f.getName() : unlocalizedName;
    }

    public static Faction getFactionByUnlocalizedName(String unlocalizedName) {
        return factions.get(unlocalizedName);
    }

    public static List<Faction> getAll() {
        return new ArrayList<>(factions.values());
    }

    public static void clear() {
        factions.clear();
        // Restores the two defaults after clearing.
        seedDefaults();
    }
}
