package fr.torrovio.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Custom data types by name, each with a no-argument factory, so stored player data can be rebuilt
 * from the type name of its variable.
 */
public final class TypeRegistry {
    private static final Map<String, Supplier<? extends ICustomDataType>> TYPES = new HashMap<>();

    private TypeRegistry() {}

    /**
     * Registering a name again replaces its factory.
     */
    public static void register(String name, Supplier<? extends ICustomDataType> factory) {
        TYPES.put(name, factory);
    }

    /**
     * A new, empty instance of the named type. An unknown name throws IllegalArgumentException.
     */
    public static ICustomDataType create(String name) {
        Supplier<? extends ICustomDataType> factory = TYPES.get(name);
        if (factory == null) throw new IllegalArgumentException("Unknown data type: " + name);
        return factory.get();
    }
}
