// Stand-in for Minecraft's EntityRendererFactory (class_5617) and its Context (class_5618).
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    class class_5618 {
        /**
         * Each context makes its own loader, manager and held-item renderer, unlike the game's,
         * which receives shared ones.
         */
        private final class_5599 modelLoader = new class_5599();
        private final class_1092 modelManager = new class_1092();
        private final class_759 heldItemRenderer = new class_759();

        public class_630 method_32167(class_5601 layer) { return modelLoader.method_32072(layer); }
        public class_1092 method_48481() { return modelManager; }
        public class_759 method_43338() { return heldItemRenderer; }
        public class_5599 method_32170() { return modelLoader; }
    }
}
