// Stand-in for Minecraft's Inventory (class_1263).
package net.minecraft;

public interface class_1263 {
    int method_5439();

    class_1799 method_5438(int slot);

    void method_5447(int slot, class_1799 stack);

    /** Takes up to amount items out of a slot. */
    default class_1799 method_5434(int slot, int amount) {
        if (slot < 0 || slot >= method_5439() || amount <= 0) return class_1799.field_8037;
        class_1799 stack = method_5438(slot);
        if (stack.method_7960()) return class_1799.field_8037;
        class_1799 taken = stack.method_46651(Math.min(amount, stack.method_7947()));
        stack.method_7934(taken.method_7947());
        if (stack.method_7960()) method_5447(slot, class_1799.field_8037);
        return taken;
    }

    default void method_5431() {}
}
