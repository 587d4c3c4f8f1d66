// Stand-in for Minecraft's EntityRenderDispatcher (class_898): one renderer per entity type, made
// from the registered factories.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_898 {
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        return (class_897<? super T>) renderers.computeIfAbsent(entity.method_5864(),
                type -> class_5619.factory(type).create(new class_5617.class_5618()));
    }
}
