// Stand-in for Fabric API's (deprecated) EntityRendererRegistry: hands on to the game's renderer
// factories.
package net.fabricmc.fabric.api.client.rendereregistry.v1;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_5617;
import net.minecraft.class_5619;

public final class EntityRendererRegistry {
    public static final EntityRendererRegistry INSTANCE = new EntityRendererRegistry();

    private EntityRendererRegistry() {}

    public <E extends class_1297> void register(class_1299<? extends E> type, class_5617<E> factory) {
        class_5619.method_32173(type, factory);
    }
}
