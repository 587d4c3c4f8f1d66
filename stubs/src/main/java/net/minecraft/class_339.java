// Stand-in for Minecraft's ClickableWidget (class_339): a box with a message that takes clicks
// when active and visible.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {
    private final int x, y;
    protected int field_22758, field_22759;
    private final class_2561 message;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private boolean focused;
    private boolean hovered;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }
    public class_2561 method_25369() { return message; }
    public boolean method_49606() { return hovered; }

    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return focused; }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25354(class_310.method_1551().method_1483());
        method_25348(mouseX, mouseY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {}

    /**
     * Plays nothing, unlike Minecraft, which plays the button click sound through the sound
     * manager.
     */
    public void method_25354(class_1144 soundManager) {}

    protected abstract void method_47399(class_6382 builder);

    /**
     * Adds nothing, unlike Minecraft, which adds the widget's title and usage narration.
     */
    protected void method_37021(class_6382 builder) {}
}
