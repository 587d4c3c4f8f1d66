// Stand-in for Minecraft's ScreenHandler (class_1703): slots, the cursor stack and the plain
// pickup click.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    private final class_3917<?> type;
    public final int field_7763;
    public final List<class_1735> field_7761 = new ArrayList<>();
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() { return type; }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack == null ? class_1799.field_8037 : stack; }

    /** Sends changed slots to the client; one process here, nothing to send. */
    public void method_7623() {}

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);

    /** Closing: the cursor stack goes back to the player's inventory. */
    public void method_7595(class_1657 player) {
        if (!cursor.method_7960()) {
            player.method_7270(cursor);
            cursor = class_1799.field_8037;
        }
    }

    /**
     * A plain click: the left button takes, places, merges or swaps the whole stack; the right one
     * takes half or places one. A click outside the slots drops the cursor stack.
     */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (slotIndex < 0) {
            cursor = class_1799.field_8037;
            return;
        }
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 inSlot = slot.method_7677();
        if (cursor.method_7960()) {
            if (inSlot.method_7960()) return;
            int take = button == 0 ? inSlot.method_7947() : (inSlot.method_7947() + 1) / 2;
            cursor = inSlot.method_46651(take);
            inSlot.method_7934(take);
            slot.method_53512(inSlot.method_7960() ? class_1799.field_8037 : inSlot);
        } else if (inSlot.method_7960()) {
            int put = button == 0 ? cursor.method_7947() : 1;
            slot.method_53512(cursor.method_46651(put));
            cursor.method_7934(put);
            if (cursor.method_7960()) cursor = class_1799.field_8037;
        } else if (class_1799.method_31577(cursor, inSlot)) {
            int put = Math.min(button == 0 ? cursor.method_7947() : 1, inSlot.method_7914() - inSlot.method_7947());
            inSlot.method_7939(inSlot.method_7947() + put);
            cursor.method_7934(put);
            if (cursor.method_7960()) cursor = class_1799.field_8037;
        } else {
            slot.method_53512(cursor);
            cursor = inSlot;
        }
        slot.method_7668();
    }

    /** Moves a stack into the slots start..end-1: first onto matching stacks, then into empty ones. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int k = 0; k < end - start && !stack.method_7960(); k++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - k : start + k);
                class_1799 target = slot.method_7677();
                if (pass == 0 && !target.method_7960() && class_1799.method_31577(target, stack)) {
                    int n = Math.min(stack.method_7947(), target.method_7914() - target.method_7947());
                    if (n > 0) {
                        target.method_7939(target.method_7947() + n);
                        stack.method_7934(n);
                        moved = true;
                    }
                } else if (pass == 1 && target.method_7960()) {
                    slot.method_53512(stack.method_46651(stack.method_7947()));
                    stack.method_7939(0);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
