// Stand-in for Minecraft's BipedEntityModel (class_572): its parts, pose and arm poses.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3394 = new class_630();
    public boolean field_3400;
    public class_573 field_3395 = class_573.field_3409;
    public class_573 field_3399 = class_573.field_3409;

    public class_572(class_630 root) {}

    public void method_2805(boolean visible) {
        field_3394.field_3665 = visible;
    }

    public enum class_573 {
        field_3409, // EMPTY
        field_3410  // ITEM
    }
}
