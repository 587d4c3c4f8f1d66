package fr.torrovio.schema;

import java.util.HashMap;
import java.util.Map;

/**
 * The server variables, by mod id and schema key. ServerDataStore reads only registered variables.
 */
public final class ServerSchemaManager {
    private static final Map<String, ServerVariableDefinition> DEFINITIONS = new HashMap<>();

    private ServerSchemaManager() {}

    /**
     * Registering the same mod id and key again replaces the definition.
     */
    public static void register(String modId, String schema, ServerVariableDefinition definition) {
        DEFINITIONS.put(modId + ":" + schema, definition);
    }

    /**
     * The definition under this mod id and key, or null when none is registered.
     */
    public static ServerVariableDefinition get(String modId, String schema) {
        return DEFINITIONS.get(modId + ":" + schema);
    }
}
