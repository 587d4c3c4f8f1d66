// Stand-in for Minecraft's RegistryKey (class_5321): a registry id plus a value id.
package net.minecraft;

import java.util.Objects;

public final class class_5321<T> {
    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registryKey, class_2960 value) {
        return new class_5321<>(registryKey.value, value);
    }

    /** A key naming a registry itself. */
    public static <T> class_5321<class_2378<T>> ofRegistry(class_2960 id) {
        return new class_5321<>(new class_2960("minecraft", "root"), id);
    }

    public class_2960 method_29177() { return value; }

    /**
     * Compares ids here; Minecraft interns keys and compares them by identity, which matches for
     * equal ids.
     */
    @Override public boolean equals(Object o) {
        return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value);
    }
    @Override public int hashCode() { return Objects.hash(registry, value); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
