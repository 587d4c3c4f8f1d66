/*
 * Reads, writes and registers the deal list kept in the server data store under the namespace
 * "ultimate-npc" and the key "deals". initialize registers the key as a list of CUSTOM elements
 * built with Deal::new, with an empty list as the default. The same key string serves as both
 * arguments after the namespace.
 */
package fr.torrovio.util;

import fr.torrovio.npc.util.shop.Deal;
import fr.torrovio.schema.ServerDataType;
import fr.torrovio.schema.ServerSchemaManager;
import fr.torrovio.schema.ServerVariableDefinition;
import fr.torrovio.store.ServerDataStore;

import java.util.List;

public class DealServerSchema {

    public static final String KEY_DEAL_LIST = "deals";

    public static List<Deal> getDeals() {
        return ServerDataStore.getList("ultimate-npc", KEY_DEAL_LIST, KEY_DEAL_LIST);
    }

    public static void setDeals(List<Deal> deals) {
        ServerDataStore.setData("ultimate-npc", KEY_DEAL_LIST, KEY_DEAL_LIST, deals);
    }

    public static void initialize() {
        ServerSchemaManager.register("ultimate-npc", KEY_DEAL_LIST,
                ServerVariableDefinition.builder(KEY_DEAL_LIST)
                        .type(ServerDataType.LIST)
                        .elementType(ServerDataType.CUSTOM)
                        .elementFactory(Deal::new)
                        .defaultValue(List.of())
                        .build());
    }
}
