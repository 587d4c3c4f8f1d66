/*
 * Manages the faction list in the server data store under the namespace "ultimate-npc" and the key
 * "factions". addFaction and removeFaction each read the whole list, change it, and write the
 * whole list back through setFactions. initialize registers the list with Faction::new as its
 * element factory and an empty default.
 */
package fr.torrovio.util;

import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.schema.ServerDataType;
import fr.torrovio.schema.ServerSchemaManager;
import fr.torrovio.schema.ServerVariableDefinition;
import fr.torrovio.store.ServerDataStore;

import java.util.List;

public class FactionServerSchema {

    public static final String KEY_FACTION_LIST = "factions";

    public static List<Faction> getFactions() {
        return ServerDataStore.getList("ultimate-npc", KEY_FACTION_LIST, KEY_FACTION_LIST);
    }

    public static void setFactions(List<Faction> factions) {
        ServerDataStore.setData("ultimate-npc", KEY_FACTION_LIST, KEY_FACTION_LIST, factions);
    }

    public static void addFaction(Faction faction) {
        List<Faction> factions = getFactions();
        // No duplicate check is made, so a faction whose unlocalized name is already stored is
        // appended a second time.
        factions.add(faction);
        setFactions(factions);
    }

    public static void removeFaction(Faction faction) {
        List<Faction> factions = getFactions();
        // Matches by unlocalized name rather than by identity, and removes every entry with that
        // name.
        factions.removeIf(f -> f.getUnlocalizedName().equals(faction.getUnlocalizedName()));
        setFactions(factions);
    }

    public static void initialize() {
        ServerSchemaManager.register("ultimate-npc", KEY_FACTION_LIST,
                ServerVariableDefinition.builder(KEY_FACTION_LIST)
                        .type(ServerDataType.LIST)
                        .elementType(ServerDataType.CUSTOM)
                        .elementFactory(Faction::new)
                        .defaultValue(List.of())
                        .build());
    }
}
