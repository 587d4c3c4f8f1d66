// Stand-in for Minecraft's PlayerEntityModel (class_591): the biped with the second skin layer.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3483 = new class_630();
    public final class_630 field_3484 = new class_630();
    public final class_630 field_3486 = new class_630();
    public final class_630 field_3482 = new class_630();
    public final class_630 field_3479 = new class_630();

    /**
     * Root and thinArms are ignored; Minecraft takes these parts from root's children.
     */
    public class_591(class_630 root, boolean thinArms) {
        super(root);
    }

    @Override
    public void method_2805(boolean visible) {
        super.method_2805(visible);
        for (class_630 p : new class_630[] {field_3483, field_3484, field_3486, field_3482, field_3479}) p.field_3665 = visible;
    }
}
