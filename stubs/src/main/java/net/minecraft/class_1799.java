// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and components.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    /** The stack codec (only used for non-empty stacks). */
    public static final class_9139<class_9129, class_1799> field_48349 = new class_9139<>() {
        @Override
        public class_1799 decode(class_9129 buf) {
            // Reads the stack as NBT; Minecraft's packet codec writes count, item and component
            // changes in its own binary layout.
            return fromNbt(buf.method_10798());
        }

        @Override
        public void encode(class_9129 buf, class_1799 stack) {
            buf.method_10794(stack.toNbt());
        }
    };

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    public void method_7934(int amount) { method_7939(count - amount); }

    public int method_7914() { return method_7909().getMaxCount(); }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T method_57379(class_9331<? super T> type, T value) {
        @SuppressWarnings("unchecked") T old = (T) components.put(type, value);
        return old;
    }

    /** Same item and same components, whatever the counts. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    /** {id, count, custom_data} as NBT. */
    public class_2487 toNbt() {
        // Encodes even an empty stack, where Minecraft's encoding throws, and keeps only the
        // custom data, at the top level, instead of every changed component under a components
        // tag.
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", class_7923.field_41178.method_10221(method_7909()).toString());
        nbt.method_10569("count", method_7947());
        class_9279 custom = method_57824(class_9334.field_49628);
        if (custom != null) nbt.method_10566("custom_data", custom.method_57461());
        return nbt;
    }

    public static class_1799 fromNbt(class_2487 nbt) {
        if (nbt == null || !nbt.method_10545("id")) return field_8037;
        class_2960 id = class_2960.method_12829(nbt.method_10558("id"));
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(id), nbt.method_10550("count"));
        if (nbt.method_10545("custom_data")) {
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt.method_10562("custom_data")));
        }
        return stack.method_7960() ? field_8037 : stack;
    }

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
