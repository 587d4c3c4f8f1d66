// Stand-in for Minecraft's DataTracker (class_2945): the values an entity shares with its client
// copy, by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final Map<Integer, Object> values;

    private class_2945(Map<Integer, Object> values) {
        this.values = values;
    }

    /**
     * The owner class is ignored and ids come from one global counter, unlike Minecraft, which
     * numbers keys per entity class.
     */
    public static <T> class_2940<T> method_12791(Class<?> owner, class_2941<T> handler) {
        return new class_2940<>(NEXT_ID.getAndIncrement(), handler);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown tracked key " + key.id());
        return (T) values.get(key.id());
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Unknown tracked key " + key.id());
        values.put(key.id(), value);
    }

    /** Takes every value of another tracker (the server's copy of the same entity). */
    void copyFrom(class_2945 other) {
        values.putAll(other.values);
    }

    public static class class_9222 {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> class_9222 method_56912(class_2940<T> key, T defaultValue) {
            if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate tracked key " + key.id());
            values.put(key.id(), defaultValue);
            return this;
        }

        class_2945 build() {
            return new class_2945(values);
        }
    }
}
