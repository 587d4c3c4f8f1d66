// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots (0-8 the hotbar), 4 armor
// slots and the off hand, with the game's count and insert rules.
package net.minecraft;

public class class_1661 implements class_1263 {
    public static final int MAIN_SIZE = 36;
    private static final int ARMOR_START = 36;
    private static final int OFF_HAND = 40;

    private final class_1277 slots = new class_1277(41);
    public int field_7545;

    public class_1661(class_1657 player) {}

    @Override public int method_5439() { return slots.method_5439(); }
    @Override public class_1799 method_5438(int slot) { return slot >= 0 && slot < method_5439() ? slots.method_5438(slot) : class_1799.field_8037; }
    @Override public void method_5447(int slot, class_1799 stack) { slots.method_5447(slot, stack); }

    /** Puts the stack into matching stacks, then empty main slots; what fits leaves the stack. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            class_1799 s = method_5438(i);
            if (!s.method_7960() && class_1799.method_31577(s, stack) && s.method_7947() < s.method_7914()) {
                int moved = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                s.method_7939(s.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.method_7960(); i++) {
            if (method_5438(i).method_7960()) {
                method_5447(i, stack.method_7972());
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }

    /** Total count of an item over all slots. */
    public int method_18861(class_1792 item) {
        int n = 0;
        for (int i = 0; i < method_5439(); i++) if (method_5438(i).method_7909() == item) n += method_5438(i).method_7947();
        return n;
    }

    int slotOf(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> field_7545;
            case field_6171 -> OFF_HAND;
            case field_6166 -> ARMOR_START;
            case field_6172 -> ARMOR_START + 1;
            case field_6174 -> ARMOR_START + 2;
            case field_6169 -> ARMOR_START + 3;
        };
    }
}
