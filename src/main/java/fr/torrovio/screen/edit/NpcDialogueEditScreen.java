/*
 * Edits the draft's dialog list in place: up to eleven clickable rows are drawn each frame, with
 * add and remove buttons, and the selected dialog gets a name field, a content field and an end
 * checkbox whose callbacks write straight into that Dialog. Clicks and button callbacks only set
 * pendingRebuild, and the next tick clears this panel's widgets and reruns init. All positions are
 * canvas units converted through the parent screen.
 */
package fr.torrovio.screen.edit;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.dialog.Dialog;
import fr.torrovio.screen.utils.DraftNpcData;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;

/**
 * Dialogue editor: the dialog list with add/remove, the selected dialog's name and content, and its
 * end-of-dialogue flag.
 */
@Environment(EnvType.CLIENT)
public class NpcDialogueEditScreen extends NpcEditSubScreen {

    private static final class_2960 BACKGROUND_TEXTURE = new class_2960("ultimate-npc", "textures/screen/edit_dialogue_screen.png");

    private static final float RH = 11f;
    /**
     * Row geometry in canvas units; row i starts at LIST_Y + i * ROW_VH, so row 2 sits at 16 + 24
     * = 40.
     */
    private static final float LIST_X = 48f, LIST_Y = 16f, LIST_W = 88f, ROW_VH = 12f;
    /**
     * Dialogs past this count are not drawn and get no rectangle, so they cannot be clicked.
     */
    private static final int MAX_ROWS = 11;
    private static final float DETAIL_LABEL_X = 200f;
    private static final float DETAIL_X = 202f;
    private static final float DETAIL_W = 44f;

    /**
     * Each entry is {x, y, w, h, index} in screen pixels, refilled by render and read by
     * mouseClicked, so clicks are tested against the rows of the last frame.
     */
    private final List<int[]> rowRects = new ArrayList<>();
    private int selectedIndex = -1;
    /**
     * Set by clicks and button callbacks; tick consumes it and rebuilds the widgets once.
     */
    private boolean pendingRebuild = false;

    private class_342 nameField;
    private class_342 contentField;
    private class_4286 endCheck;

    public NpcDialogueEditScreen(NpcEditMainScreen parent, NpcEntity entity, DraftNpcData draftData) {
        super(parent, entity, draftData);
    }

    @Override
    public class_2960 backgroundTexture() { return BACKGROUND_TEXTURE; }

    @Override
    public void init() {
        // Reset so render draws the detail labels only when the rebuild below creates the fields.
        nameField = null;
        contentField = null;
        endCheck = null;

        List<Dialog> dialogs = draftData.getDraftDialogs();
        // If the list shrank below the selection, fall back to no selection.
        if (selectedIndex >= dialogs.size()) selectedIndex = -1;

        add(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.dialogue.add"), btn -> {
            // The new blank dialog becomes selected, so its fields show after the next tick.
            dialogs.add(new Dialog("", "", false));
            selectedIndex = dialogs.size() - 1;
            pendingRebuild = true;
        }).method_46434(sx(LIST_X), sy(148f + 2f), scX(56f), scY(RH)).method_46431());

        class_4185 removeButton = add(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.list.remove"), btn -> {
            if (selectedIndex >= 0 && selectedIndex < dialogs.size()) {
                dialogs.remove(selectedIndex);
                selectedIndex = -1;
                pendingRebuild = true;
            }
        }).method_46434(sx(LIST_X + 60f), sy(148f + 2f), scX(56f), scY(RH)).method_46431());
        // Remove is enabled only while a dialog is selected.
        removeButton.field_22763 = selectedIndex >= 0;

        if (selectedIndex >= 0 && selectedIndex < dialogs.size()) {
            Dialog dialog = dialogs.get(selectedIndex);
            nameField = addTF(DETAIL_X, 16, DETAIL_W, dialog.getName());
            nameField.method_1880(64);
            // The listener writes each keystroke into the Dialog, so the draft already holds the
            // edit with no separate save step.
            nameField.method_1863(dialog::setName);

            contentField = addTF(DETAIL_X, 34, DETAIL_W, dialog.getContent());
            contentField.method_1880(256);
            contentField.method_1863(dialog::setContent);

            endCheck = add(class_4286.method_54787(class_2561.method_43471("screen.ultimate-npc.dialogue.end"), textRenderer)
                    .method_54789(sx(DETAIL_X), sy(50f + 2f)).method_54794(dialog.isEndDialog())
                    .method_54791((checkbox, checked) -> dialog.setEndDialog(checked)).method_54788());
        }
    }

    @Override
    public void tick() {
        if (pendingRebuild) {
            pendingRebuild = false;
            clearWidgets();
            init();
        }
    }

    @Override
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        rowRects.clear();

        List<Dialog> dialogs = draftData.getDraftDialogs();
        int rows = Math.min(dialogs.size(), MAX_ROWS);
        for (int i = 0; i < rows; i++) {
            // Rows are laid out in canvas units, then converted to screen pixels with the parent's
            // scale.
            int x = sx(LIST_X), y = sy(LIST_Y + i * ROW_VH), w = scX(LIST_W), h = scY(ROW_VH);
            rowRects.add(new int[]{x, y, w, h, i});
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
            if (i == selectedIndex) context.method_25294(x, y, x + w, y + h, 0x804080FF);
            else if (hovered) context.method_25294(x, y, x + w, y + h, 0x40FFFFFF);

            String name = dialogs.get(i).getName();
            // A blank or missing name shows the 1-based position instead, so index 0 reads "#1".
            if (name == null || name.isBlank()) name = "#" + (i + 1);
            // Centres the text vertically in the row using the font height.
            context.method_27535(textRenderer, class_2561.method_43470(name), x + 2, y + (h - textRenderer.field_2000) / 2, 0xFFFFFF);
        }

        if (nameField != null) {
            drawRightLabel(context, class_2561.method_43471("screen.ultimate-npc.field.name"), DETAIL_LABEL_X, 16);
            drawRightLabel(context, class_2561.method_43471("screen.ultimate-npc.dialogue.content"), DETAIL_LABEL_X, 34);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int[] r : rowRects) {
            if (mouseX >= r[0] && mouseX < r[0] + r[2] && mouseY >= r[1] && mouseY < r[1] + r[3]) {
                // Clicking the already selected row still consumes the click but triggers no
                // rebuild.
                if (selectedIndex != r[4]) {
                    selectedIndex = r[4];
                    pendingRebuild = true;
                }
                return true;
            }
        }
        return false;
    }

    private void drawRightLabel(class_332 context, class_2561 text, float virtualRightX, float virtualY) {
        // Right-aligns the label so it ends 2 pixels left of the anchor, and centres it vertically
        // in a field-height band.
        int x = sx(virtualRightX) - textRenderer.method_27525(text) - 2;
        int y = sy(virtualY) + (scY(RH) - textRenderer.field_2000) / 2;
        context.method_27535(textRenderer, text, x, y, 0xFFFFFF);
    }

    private class_342 addTF(float virtualX, float virtualY, float virtualW, String value) {
        class_342 field = new class_342(textRenderer, sx(virtualX), sy(virtualY), scX(virtualW), scY(RH), class_2561.method_43473());
        // A null value becomes an empty field.
        field.method_1852(value != null ? value : "");
        return add(field);
    }

    /**
     * These helpers delegate to the parent, so the panel follows its current letterbox scale and
     * origin.
     */
    private int sx(float virtualX) { return parent.screenX(virtualX); }
    private int sy(float virtualY) { return parent.screenY(virtualY); }
    private int scX(float value) { return parent.scaledX(value); }
    private int scY(float value) { return parent.scaledY(value); }
}
