/*
 * Edits the draft quest list of an NPC: a clickable list on the left and name and description text
 * fields for the selected quest on the right. Virtual coordinates are turned into screen pixels
 * through the parent screen's screenX/screenY/scaledX/scaledY. Button callbacks and row clicks
 * never rebuild widgets directly. They change the draft list or selectedIndex and set
 * pendingRebuild, and the next tick clears all widgets and reruns init. render records each drawn
 * row's rectangle in rowRects, and mouseClicked hit-tests against those, so clicks match the rows
 * from the latest frame.
 */
package fr.torrovio.screen.edit;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.quest.Quest;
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

/** Quest editor: a list of quests plus Name/Description fields for the selected one. */
@Environment(EnvType.CLIENT)
public class NpcQuestsEditScreen extends NpcEditSubScreen {

    private static final class_2960 BACKGROUND_TEXTURE =
            new class_2960("ultimate-npc", "textures/screen/edit_quest_screen.png");

    /**
     * Virtual height shared by buttons, text fields and label centering, so labels line up with
     * the fields at the same virtual y.
     */
    private static final float RH = 11f;

    private static final float LIST_X = 48f, LIST_Y = 16f;
    private static final float LIST_W = 88f;
    private static final float ROW_VH = 12f;
    /**
     * Only the first 11 quests are drawn and clickable, since rows come from Math.min(size,
     * MAX_ROWS).
     */
    private static final int MAX_ROWS = 11;

    private static final float DETAIL_LABEL_X = 200f;
    private static final float DETAIL_X = 202f;
    private static final float DETAIL_W = 44f;

    /**
     * Each entry is {x, y, w, h, questIndex} in screen pixels, refilled on every render and read
     * by mouseClicked.
     */
    private final List<int[]> rowRects = new ArrayList<>();
    /**
     * -1 means no quest is selected; any other value indexes draftData.getDraftQuests().
     */
    private int selectedIndex = -1;
    private boolean pendingRebuild = false;

    private class_342 nameField;
    private class_342 descriptionField;

    public NpcQuestsEditScreen(NpcEditMainScreen parent, NpcEntity entity, DraftNpcData draftData) {
        super(parent, entity, draftData);
    }

    @Override
    public class_2960 backgroundTexture() {
        return BACKGROUND_TEXTURE;
    }

    @Override
    public void init() {
        // Cleared first so render draws the detail labels only when this pass recreates the
        // fields.
        nameField = null;
        descriptionField = null;
        List<Quest> quests = draftData.getDraftQuests();
        // A selection left past the end after a removal is dropped, e.g. index 3 with 3 quests
        // becomes -1.
        if (selectedIndex >= quests.size()) selectedIndex = -1;

        add(class_4185.method_46430(
                        class_2561.method_43471("screen.ultimate-npc.quest.add"),
                        b -> {
                            quests.add(new Quest("", ""));
                            // The new quest is selected right away, e.g. two existing quests put
                            // selection at index 2, so the rebuild shows its fields.
                            selectedIndex = quests.size() - 1;
                            pendingRebuild = true;
                        })
                .method_46434(sx(LIST_X), sy(150f), scX(56f), scY(RH)).method_46431());

        class_4185 remove = class_4185.method_46430(
                        class_2561.method_43471("screen.ultimate-npc.list.remove"),
                        b -> {
                            if (selectedIndex >= 0 && selectedIndex < quests.size()) {
                                quests.remove(selectedIndex);
                                // Selection is reset because later quests shift down one index
                                // after removal.
                                selectedIndex = -1;
                                pendingRebuild = true;
                            }
                        })
                .method_46434(sx(LIST_X + 60f), sy(150f), scX(56f), scY(RH)).method_46431();
        // Tied to whether a quest is selected, which is current because init reruns after every
        // selection change.
        remove.field_22763 = selectedIndex >= 0;
        add(remove);

        if (selectedIndex >= 0 && selectedIndex < quests.size()) {
            Quest quest = quests.get(selectedIndex);
            nameField = addTF(DETAIL_X, 16f, DETAIL_W, quest.getName());
            nameField.method_1880(64);
            // Edits write straight into the draft Quest object, so no separate save step is needed
            // here.
            nameField.method_1863(quest::setName);
            descriptionField = addTF(DETAIL_X, 34f, DETAIL_W, quest.getDescription());
            descriptionField.method_1880(256);
            descriptionField.method_1863(quest::setDescription);
        }
    }

    @Override
    public void tick() {
        // The flag is cleared before init so a rebuild runs once per request.
        if (pendingRebuild) {
            pendingRebuild = false;
            clearWidgets();
            init();
        }
    }

    @Override
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        rowRects.clear();
        List<Quest> quests = draftData.getDraftQuests();
        int rows = Math.min(quests.size(), MAX_ROWS);
        for (int i = 0; i < rows; i++) {
            // Row i sits at virtual y 16 + 12·i, e.g. the third row (i = 2) at 40.
            int x = sx(LIST_X), y = sy(LIST_Y + i * ROW_VH);
            int w = scX(LIST_W), h = scY(ROW_VH);
            rowRects.add(new int[]{x, y, w, h, i});

            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
            if (i == selectedIndex) context.method_25294(x, y, x + w, y + h, 0x804080FF);
            else if (hovered) context.method_25294(x, y, x + w, y + h, 0x40FFFFFF);

            String n = quests.get(i).getName();
            // Unnamed quests get a 1-based placeholder, e.g. the third quest shows "#3".
            if (n == null || n.isBlank()) n = "#" + (i + 1);
            context.method_27535(this.textRenderer, class_2561.method_43470(n), x + 2,
                    y + (h - this.textRenderer.field_2000) / 2, 0xFFFFFF);
        }

        if (nameField != null) {
            drawRightLabel(context, class_2561.method_43471("screen.ultimate-npc.field.name"), DETAIL_LABEL_X, 16f);
            drawRightLabel(context, class_2561.method_43471("screen.ultimate-npc.quest.description"),
                    DETAIL_LABEL_X, 34f);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int[] r : rowRects) {
            if (mouseX >= r[0] && mouseX < r[0] + r[2] && mouseY >= r[1] && mouseY < r[1] + r[3]) {
                // Clicking the already selected row consumes the click without a rebuild.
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
        // Right-aligns the text so it ends 2 pixels left of the virtual x.
        int x = sx(virtualRightX) - this.textRenderer.method_27525(text) - 2;
        int y = sy(virtualY) + (scY(RH) - this.textRenderer.field_2000) / 2;
        context.method_27535(this.textRenderer, text, x, y, 0xFFFFFF);
    }

    private class_342 addTF(float vx, float vy, float vw, String value) {
        class_342 tf = new class_342(this.textRenderer,
                sx(vx), sy(vy), scX(vw), scY(RH), class_2561.method_43473());
        // A null quest value shows as an empty field.
        tf.method_1852(value != null ? value : "");
        return add(tf);
    }

    private int sx(float vx) { return parent.screenX(vx); }
    private int sy(float vy) { return parent.screenY(vy); }
    private int scX(float v) { return parent.scaledX(v); }
    private int scY(float v) { return parent.scaledY(v); }
}
