// Stand-in for Minecraft's CheckboxWidget (class_4286): toggled by a press, with its builder
// (class_8931) and change callback (class_8930).
package net.minecraft;

public class class_4286 extends class_4264 {
    private static final int BOX = 17;

    private boolean checked;
    private final class_8930 callback;

    private class_4286(int x, int y, int width, class_2561 message, boolean checked, class_8930 callback) {
        super(x, y, width, BOX, message);
        this.checked = checked;
        this.callback = callback;
    }

    public static class_8931 method_54787(class_2561 message, class_327 textRenderer) {
        return new class_8931(message, textRenderer);
    }

    public boolean method_20372() { return checked; }

    @Override
    public void method_25306() {
        checked = !checked;
        if (callback != null) callback.onValueChange(this, checked);
    }

    /**
     * Narration is empty here, whereas Minecraft's checkbox narrates its title and usage.
     */
    @Override
    protected void method_47399(class_6382 builder) {}

    @FunctionalInterface
    public interface class_8930 {
        void onValueChange(class_4286 checkbox, boolean checked);
    }

    public static class class_8931 {
        private final class_2561 message;
        private final class_327 textRenderer;
        private int x, y;
        private boolean checked;
        private class_8930 callback;

        class_8931(class_2561 message, class_327 textRenderer) {
            this.message = message;
            this.textRenderer = textRenderer;
        }

        public class_8931 method_54789(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_8931 method_54794(boolean checked) {
            this.checked = checked;
            return this;
        }

        public class_8931 method_54791(class_8930 callback) {
            this.callback = callback;
            return this;
        }

        public class_4286 method_54788() {
            return new class_4286(x, y, BOX + 4 + textRenderer.method_27525(message), message, checked, callback);
        }
    }
}
