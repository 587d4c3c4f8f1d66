// Stand-in for Minecraft's PathAwareEntity (class_1314) and the default mob attributes.
package net.minecraft;

public abstract class class_1314 extends class_1308 {
    protected class_1314(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Only three attributes; Minecraft's also include armor.
     */
    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.7)
                .method_26868(class_5134.field_23717, 16.0);
    }
}
