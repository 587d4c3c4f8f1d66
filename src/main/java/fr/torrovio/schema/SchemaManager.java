package fr.torrovio.schema;

import java.util.HashMap;
import java.util.Map;

/**
 * The per-player variables, by name. PlayerDataStore reads only registered variables.
 */
public final class SchemaManager {
    private static final Map<String, VariableDefinition> VARIABLES = new HashMap<>();

    private SchemaManager() {}

    /**
     * Registering a name again replaces its definition.
     */
    public static void registerVariable(VariableDefinition definition) {
        VARIABLES.put(definition.getName(), definition);
    }

    /**
     * The definition of a variable, or null when it is not registered.
     */
    public static VariableDefinition getVariable(String name) {
        return VARIABLES.get(name);
    }
}
