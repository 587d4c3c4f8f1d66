/*
 * Gives access to the dialog list in the server data store, stored under the namespace
 * "ultimate-npc" and the key "dialogs". initialize registers that key as a list of CUSTOM elements
 * built with Dialog::new, defaulting to an empty list. getDialogs and setDialogs pass the key
 * twice, in both key positions.
 */
package fr.torrovio.util;

import fr.torrovio.npc.util.dialog.Dialog;
import fr.torrovio.schema.ServerDataType;
import fr.torrovio.schema.ServerSchemaManager;
import fr.torrovio.schema.ServerVariableDefinition;
import fr.torrovio.store.ServerDataStore;

import java.util.List;

public class DialogServerSchema {

    public static final String KEY_DIALOG_LIST = "dialogs";

    public static List<Dialog> getDialogs() {
        return ServerDataStore.getList("ultimate-npc", KEY_DIALOG_LIST, KEY_DIALOG_LIST);
    }

    public static void setDialogs(List<Dialog> dialogs) {
        ServerDataStore.setData("ultimate-npc", KEY_DIALOG_LIST, KEY_DIALOG_LIST, dialogs);
    }

    public static void initialize() {
        ServerSchemaManager.register("ultimate-npc", KEY_DIALOG_LIST,
                ServerVariableDefinition.builder(KEY_DIALOG_LIST)
                        .type(ServerDataType.LIST)
                        .elementType(ServerDataType.CUSTOM)
                        .elementFactory(Dialog::new)
                        .defaultValue(List.of())
                        .build());
    }
}
