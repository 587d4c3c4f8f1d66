// Stand-in for Minecraft's TrackedDataHandler (class_2941): the value type of a tracked key.
package net.minecraft;

public final class class_2941<T> {
    private final Class<T> type;

    class_2941(Class<T> type) {
        this.type = type;
    }

    @Override public String toString() { return type.getSimpleName(); }
}
