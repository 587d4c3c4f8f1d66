// Stand-in for Minecraft's Item (class_1792), with its settings and tooltip context.
package net.minecraft;

import java.util.List;

public class class_1792 {
    private final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    /** A stack of one. */
    public class_1799 method_7854() {
        return new class_1799(this, 1);
    }

    public int getMaxCount() { return maxCount; }

    /** Right-click use; by default the item does nothing. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1271.method_22430(player.method_5998(hand));
    }

    /** Adds tooltip lines; nothing by default. */
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    public static class class_1793 {
        private int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }

    /** Tooltip context. */
    public static class class_9635 {
    }
}
