// Stand-in for Minecraft's DefaultAttributeRegistry (class_5135): default attributes per entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5135 {
    private static final Map<class_1299<?>, class_5132> BY_TYPE = new HashMap<>();

    private class_5135() {}

    public static void put(class_1299<?> type, class_5132 container) {
        BY_TYPE.put(type, container);
    }

    /** The type's defaults, or null when none are registered. */
    public static class_5132 method_26873(class_1299<?> type) {
        return BY_TYPE.get(type);
    }
}
