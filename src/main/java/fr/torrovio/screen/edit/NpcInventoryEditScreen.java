/*
 * Shows the inventory tab on top of NpcInventoryEditScreenHandler's slots and adds a chance field
 * bound to the last clicked loot slot. Clicks are tested in virtual coordinates against nine
 * 18-pixel loot cells; a new choice refreshes the field, and the chosen cell gets an outline.
 * commitSlotsToDraft copies the handler's inventory into the draft: the first six slots become
 * equipment and the following slots become loot stacks.
 */
package fr.torrovio.screen.edit;

import fr.torrovio.npc.util.NpcInventoryData;
import fr.torrovio.screen.NpcInventoryEditScreenHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;

/**
 * Edit inventory GUI.
 *
 * Equipment slots (6) and a 3x3 loot grid; the chance-% field edits the
 * drop chance of the currently selected loot slot.
 */
@Environment(EnvType.CLIENT)
public class NpcInventoryEditScreen extends NpcEditHandledScreen<NpcInventoryEditScreenHandler> {

    private static final class_2960 BACKGROUND_TEXTURE =
            new class_2960("ultimate-npc", "textures/screen/edit_inventory_screen.png");

    // ─── Slot layout ─────────────────────────────────────────────────────────
    private static final int EQUIP_COUNT = 6;

    /** Virtual-coordinate positions of the loot grid slots (3 cols x 3 rows). */
    private static final int[] LOOT_X = {121, 139, 157, 121, 139, 157, 121, 139, 157};
    /**
     * Index i is column i % 3 and row i / 3, on an 18-unit pitch that matches SLOT.
     */
    private static final int[] LOOT_Y = {20,  20,  20,  38,  38,  38,  56,  56,  56 };

    private static final int SLOT = 18;

    // ─── Chance field position ─────────────────────────────────────────────
    private static final int CHANCE_X = 187;
    /**
     * These values go straight into the field's constructor, with no virtual-coordinate
     * conversion.
     */
    private static final int CHANCE_Y = 56;
    private static final int CHANCE_W = 40;
    private static final int CHANCE_H = 18;

    /**
     * -1 means no loot slot is chosen; the chance field is then disabled and empty.
     */
    private int focusedLootIndex = -1;
    private class_342 chanceField;

    public NpcInventoryEditScreen(NpcInventoryEditScreenHandler handler, class_1661 inv, class_2561 title) {
        super(handler, inv, title, handler.getEntityId());
    }

    @Override
    protected class_2960 backgroundTexture() { return BACKGROUND_TEXTURE; }

    @Override
    protected void method_25426() {
        super.method_25426();
        chanceField = method_37063(new class_342(
                field_22793, CHANCE_X, CHANCE_Y, CHANCE_W, CHANCE_H,
                class_2561.method_43473()));
        // Three characters fit a whole percentage up to "100".
        chanceField.method_1880(3);
        updateChanceField();
    }

    // ── Highlights ──
    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        if (focusedLootIndex >= 0) {
            // The outline is one unit larger on each side: slot 0 at (121, 20) gives a 20 by 20
            // box at (120, 19).
            context.method_49601(LOOT_X[focusedLootIndex] - 1, LOOT_Y[focusedLootIndex] - 1,
                    SLOT + 2, SLOT + 2,
                    0xFF55AAFF);
        }
    }

    // ── Focus detection ──
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int vx = virtualX(mouseX), vy = virtualY(mouseY);
        for (int i = 0; i < LOOT_X.length; i++) {
            // Bounds are half-open, so x = 139 belongs only to the second column.
            if (vx >= LOOT_X[i] && vx < LOOT_X[i] + SLOT
                    && vy >= LOOT_Y[i] && vy < LOOT_Y[i] + SLOT) {
                // Clicking the slot already chosen leaves the field untouched, so half-typed text
                // survives. The click always goes on to super.
                if (i != focusedLootIndex) {
                    focusedLootIndex = i;
                    updateChanceField();
                }
                break;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void updateChanceField() {
        if (chanceField == null) return;
        boolean active = focusedLootIndex >= 0;
        chanceField.method_1888(active);
        // The old listener is detached before the text is rewritten, so the displayed value is not
        // written into the previously chosen slot.
        chanceField.method_1863(null);
        if (active) {
            // The chance is truncated for display, so 37.5 shows as "37".
            chanceField.method_1852(String.valueOf((int) draft().getDraftLoot()[focusedLootIndex].getChance()));
            // A copy of the index, so this listener keeps writing to this slot even after
            // focusedLootIndex changes.
            int idx = focusedLootIndex;
            chanceField.method_1863(text -> {
                try {
                    // Text that does not parse, such as "" or "4a", is ignored and the slot keeps
                    // its previous chance.
                    draft().getDraftLoot()[idx].setChance(Float.parseFloat(text));
                } catch (NumberFormatException ignored) {}
            });
        } else {
            chanceField.method_1852("");
        }
    }

    // ── Commit ──
    @Override
    protected void commitSlotsToDraft() {
        class_1277 inv = field_2797.getNpcInventory();
        class_1799[] equip = draft().getDraftEquip();
        for (int i = 0; i < EQUIP_COUNT; i++) {
            // Inventory slots 0 to 5 fill the equipment entries; loot entry i reads slot
            // EQUIP_COUNT + i, so loot 0 comes from slot 6.
            equip[i] = inv.method_5438(i).method_7972();
        }
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++) {
            draft().getDraftLoot()[i].setStack(inv.method_5438(EQUIP_COUNT + i));
        }
    }
}
