// Stand-in for Minecraft's TextFieldWidget (class_342): one line of text typed at its end, with a
// maximum length (32 by default) and a change listener.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private static final int KEY_BACKSPACE = 259;

    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        onChanged();
    }

    public String method_1882() { return text; }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            onChanged();
        }
    }

    public void method_1863(Consumer<String> listener) { this.changedListener = listener; }

    public void method_1888(boolean editable) { this.editable = editable; }

    private void onChanged() {
        if (changedListener != null) changedListener.accept(text);
    }

    private boolean typing() { return field_22764 && method_25370() && editable; }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!typing() || chr < ' ' || chr == 127) return false;
        if (text.length() < maxLength) {
            // Appends at the end, unlike Minecraft, which inserts at the cursor and replaces any
            // selection.
            text = text + chr;
            onChanged();
        }
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Handles only backspace, removing the last character, while Minecraft also handles
        // delete, arrows and clipboard keys.
        if (!typing() || keyCode != KEY_BACKSPACE) return false;
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
            onChanged();
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    protected void method_47399(class_6382 builder) {}
}
