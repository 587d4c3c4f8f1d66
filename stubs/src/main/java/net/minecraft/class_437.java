// Stand-in for Minecraft's Screen (class_437): keeps its children and hands them clicks, scrolls,
// typed characters and key presses as the game does (the child that takes a click gets the focus).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364, class_4068 {
    private static final int KEY_ESCAPE = 256;

    public final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets the size, clears the widgets and runs init. */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {}

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        children.add(child);
        drawables.add(child);
        return child;
    }

    protected void method_37066(class_364 child) {
        children.remove(child);
        if (child instanceof class_4068 d) drawables.remove(d);
        if (focused == child) focused = null;
    }

    /** The widgets, in the order they were added. */
    public List<class_364> method_25396() { return new ArrayList<>(children); }

    public void method_25395(class_364 child) {
        if (focused != null && focused != child) focused.method_25365(false);
        focused = child;
        if (child != null) child.method_25365(true);
    }

    @Override public void method_25365(boolean focused) {}
    @Override public boolean method_25370() { return true; }

    /**
     * Draws no background here; Minecraft's Screen draws one.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 d : new ArrayList<>(drawables)) d.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25393() {}

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : method_25396()) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    /**
     * Forwards every drag to the focused child, whereas Minecraft forwards one only while a
     * left-button drag begun on that child is under way.
     */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return focused != null && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_364 child : method_25396()) {
            if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /**
     * Only Escape is handled before forwarding, so Tab and arrow keys do not move focus as they do
     * in Minecraft.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    public boolean method_25422() { return true; }

    public boolean method_25421() { return true; }

    public void method_25419() { field_22787.method_1507(null); }

    public void method_25432() {}
}
