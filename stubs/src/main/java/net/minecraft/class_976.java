// Stand-in for Minecraft's HeadFeatureRenderer (class_976): draws nothing.
package net.minecraft;

public class class_976<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    public class_976(class_3883<T, M> context, class_5599 loader, class_759 heldItemRenderer) {
        super(context);
    }
}
