// Stand-in for Fabric API's ExtendedScreenHandlerType: a handler type whose client handler is
// made from opening data sent through its codec.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ExtendedScreenHandlerType<T extends class_1703, D> extends class_3917<T> {
    private final ExtendedFactory<T, D> factory;
    private final class_9139<? super class_9129, D> codec;

    public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, class_9139<? super class_9129, D> codec) {
        super((syncId, inventory) -> {
            throw new UnsupportedOperationException("Use ExtendedScreenHandlerType.create(int, PlayerInventory, data)");
        });
        this.factory = factory;
        this.codec = codec;
    }

    public T create(int syncId, class_1661 inventory, D data) {
        return factory.create(syncId, inventory, data);
    }

    public T createFromOpeningData(int syncId, class_1661 inventory, class_9129 data) {
        return create(syncId, inventory, codec.decode(data));
    }

    /** The factory's opening data encoded with the type's codec; null for a plain type. */
    @SuppressWarnings("unchecked")
    public static class_9129 writeOpeningData(class_3908 factory, class_3917<?> type, class_3222 player) {
        if (!(type instanceof ExtendedScreenHandlerType<?, ?> ext)) return null;
        if (!(factory instanceof ExtendedScreenHandlerFactory<?> extFactory)) {
            throw new IllegalArgumentException("An extended screen handler needs an ExtendedScreenHandlerFactory");
        }
        class_9129 buf = new class_9129();
        ((class_9139<? super class_9129, Object>) ext.codec).encode(buf, extFactory.getScreenOpeningData(player));
        return buf;
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends class_1703, D> {
        T create(int syncId, class_1661 inventory, D data);
    }
}
