// Stand-in for Minecraft's HandledScreen (class_465): a screen over a screen handler. A click that
// no widget takes goes to the slot under the mouse (or drops the cursor stack outside the
// background), through the client player as the click packet.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;
    protected int field_25267 = 8, field_25268 = 6, field_25269 = 8, field_25270;
    protected class_1735 field_2787;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_25270 = field_2779 - 94;
    }

    public T method_17577() { return field_2797; }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {}

    protected void method_2380(class_332 context, int mouseX, int mouseY) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        field_2787 = slotAt(mouseX, mouseY);
        // No translation to the GUI corner is made before the foreground, as Minecraft makes one,
        // and slot items and the cursor stack are not drawn.
        context.method_51448().method_22903();
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
    }

    private class_1735 slotAt(double mouseX, double mouseY) {
        for (class_1735 slot : field_2797.field_7761) {
            double x = mouseX - field_2776, y = mouseY - field_2800;
            if (x >= slot.field_7873 - 1 && x < slot.field_7873 + 17 && y >= slot.field_7872 - 1 && y < slot.field_7872 + 17) return slot;
        }
        return null;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        class_1735 slot = slotAt(mouseX, mouseY);
        boolean outside = mouseX < field_2776 || mouseY < field_2800 || mouseX >= field_2776 + field_2792 || mouseY >= field_2800 + field_2779;
        int slotId = slot != null ? slot.field_7874 : outside ? -999 : -1;
        if (slotId == -1) return false;
        // Every click sends this one action type; Minecraft's screen also handles shift-clicks,
        // double-clicks and drag distribution.
        field_22787.field_1724.clickSlot(field_2797.field_7763, slotId, button, class_1713.field_7790);
        return true;
    }

    @Override
    public void method_25419() {
        field_22787.field_1724.method_7346();
        super.method_25419();
    }

    @Override
    public void method_25432() {
        if (field_22787.field_1724 != null) field_2797.method_7595(field_22787.field_1724);
    }
}
