// Stand-in for Minecraft's HandledScreens (class_3929): the screen made for each handler type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    private class_3929() {}

    /** Public in this host, as Fabric widens it. */
    public static <M extends class_1703, U extends class_465<M>> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        if (PROVIDERS.putIfAbsent(type, provider) != null) throw new IllegalStateException("Duplicate screen registration for " + type);
    }

    @SuppressWarnings("unchecked")
    public static <M extends class_1703> class_465<M> createScreen(class_3917<?> type, M handler, class_1661 inventory, class_2561 title) {
        class_3930<M, ?> provider = (class_3930<M, ?>) PROVIDERS.get(type);
        // Throws when no screen is registered, unlike Minecraft, which only logs a warning and
        // opens no screen.
        if (provider == null) throw new IllegalStateException("No screen registered for " + class_7923.field_41187.method_10221(type));
        return provider.create(handler, inventory, title);
    }

    @FunctionalInterface
    public interface class_3930<H extends class_1703, S extends class_465<H>> {
        S create(H handler, class_1661 inventory, class_2561 title);
    }
}
