// Stand-in for Minecraft's Registry (class_2378): values by identifier, in registration order.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new LinkedHashMap<>();
    /** The id looked up in place of an unknown one (a defaulted registry), or null. */
    private final class_2960 defaultId;

    public class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    /** Registers a value; an id may be taken only once. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id);
        registry.byId.put(id, entry);
        registry.idOf.put(entry, id);
        return entry;
    }

    /** The value with this id, or the default value (null without one). */
    public T method_10223(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /** The id of a value, or the default id when it is not registered. */
    public class_2960 method_10221(T value) {
        class_2960 id = idOf.get(value);
        return id != null ? id : defaultId;
    }

    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
