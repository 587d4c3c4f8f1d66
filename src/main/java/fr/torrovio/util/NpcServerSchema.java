/*
 * Manages the NPC template list in the server data store under the namespace "ultimate-npc" and
 * the key "npcs". addNpc and removeNpc read the whole list, change it, and save it back, matching
 * templates by getName. initialize registers the list with ServerNpcTemplate::new as its element
 * factory and an empty default.
 */
package fr.torrovio.util;

import fr.torrovio.npc.util.ServerNpcTemplate;
import fr.torrovio.schema.ServerDataType;
import fr.torrovio.schema.ServerSchemaManager;
import fr.torrovio.schema.ServerVariableDefinition;
import fr.torrovio.store.ServerDataStore;

import java.util.List;

public class NpcServerSchema {

    public static final String KEY_NPC_LIST = "npcs";

    public static List<ServerNpcTemplate> getNpcs() {
        return ServerDataStore.getList("ultimate-npc", KEY_NPC_LIST, KEY_NPC_LIST);
    }

    public static void setNpcs(List<ServerNpcTemplate> npcs) {
        ServerDataStore.setData("ultimate-npc", KEY_NPC_LIST, KEY_NPC_LIST, npcs);
    }

    public static void addNpc(ServerNpcTemplate template) {
        List<ServerNpcTemplate> npcs = getNpcs();
        // Removing any template with the same name before adding makes addNpc replace it, and the
        // new template goes to the end of the list.
        npcs.removeIf(n -> n.getName().equals(template.getName()));
        npcs.add(template);
        setNpcs(npcs);
    }

    public static void removeNpc(String name) {
        List<ServerNpcTemplate> npcs = getNpcs();
        // Removes every template whose name equals the argument; an unknown name leaves the list
        // as it was, but it is still written back.
        npcs.removeIf(n -> n.getName().equals(name));
        setNpcs(npcs);
    }

    public static void initialize() {
        ServerSchemaManager.register("ultimate-npc", KEY_NPC_LIST,
                ServerVariableDefinition.builder(KEY_NPC_LIST)
                        .type(ServerDataType.LIST)
                        .elementType(ServerDataType.CUSTOM)
                        .elementFactory(ServerNpcTemplate::new)
                        .defaultValue(List.of())
                        .build());
    }
}
