// Stand-in for Minecraft's ElytraFeatureRenderer (class_979): draws nothing.
package net.minecraft;

public class class_979<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    public class_979(class_3883<T, M> context, class_5599 loader) {
        super(context);
    }
}
