// Stand-in for Minecraft's EntityRenderers (class_5619): renderer factories by entity type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5619 {
    private static final Map<class_1299<?>, class_5617<?>> FACTORIES = new HashMap<>();

    private class_5619() {}

    public static <T extends class_1297> void method_32173(class_1299<? extends T> type, class_5617<T> factory) {
        FACTORIES.put(type, factory);
    }

    static class_5617<?> factory(class_1299<?> type) { return FACTORIES.get(type); }
}
