/*
 * Builds the general-settings tab of the NPC editor. init lays out labels, text fields, two
 * dropdowns and checkboxes from the DraftNpcData values, placing them through the parent's
 * virtual-to-screen helpers; saveDraft copies each widget's value back into the draft. render
 * draws the stored labels, skipping any under an expanded dropdown, then draws the open lists on
 * top; onPreRender hides overlapped widgets and onPostRender restores exactly those, so the two
 * must bracket each frame. Picking a model resets the texture to "default", rebuilds the texture
 * dropdown and sends a texture-list request for that variant. A listener registered with
 * NpcTextureManager rebuilds the dropdown again when a list for the current variant arrives, and
 * removed unregisters it.
 */
package fr.torrovio.screen.edit;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.networking.NpcTextureListRequestPayload;
import fr.torrovio.render.NpcTextureManager;
import fr.torrovio.screen.utils.DraftNpcData;
import fr.torrovio.screen.widget.DropdownWidget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4286;
import net.minecraft.class_7923;

/**
 * General settings tab.
 * Form fields in the left column, flags as checkboxes on two columns.
 */
@Environment(EnvType.CLIENT)
public class NpcGeneralEditScreen extends NpcEditSubScreen {

    private static final class_2960 BACKGROUND_TEXTURE =
            new class_2960("ultimate-npc", "textures/screen/edit_general_screen.png");

    /**
     * Holds a label with its final screen-pixel position and color, so render can test it against
     * dropdown bounds without recomputing the layout.
     */
    @Environment(EnvType.CLIENT)
    private record LabelEntry(class_2561 text, int x, int y, int color) {}
    /**
     * Cleared at the start of each init, so re-running init does not draw duplicate labels.
     */
    private final List<LabelEntry> labels = new ArrayList<>();

    // ----------------------------------------------------------------- layout
    private static final float RH = 11f;
    /**
     * Virtual x of the labels' right edge; addRightLabel ends each label 2 screen pixels left of
     * sx(LABEL_X), just before the inputs at INPUT_X.
     */
    private static final float LABEL_X = 79f;

    // Left column for form fields.
    private static final float INPUT_X = 81f;
    /**
     * 81 + 165 = 246, the same right edge as the second-column fields (190 + 56), so full-width
     * and paired rows line up.
     */
    private static final float INPUT_W = 165f;

    // Second column for checkboxes.
    private static final float COL2_X = 165f;

    // -------------------------------------------------------------- widgets
    private class_342 nameField, hpField, damageField, speedField, scaleField, respawnDelayField;
    private DropdownWidget<String> variantDropdown, textureDropdown;
    private class_4286 invincibleCheck, invisibleCheck, showNameCheck,
            bossBarCheck, wanderCheck, secondLayerCheck, sprintCheck, neverRespawnCheck;

    /**
     * Widgets made invisible by onPreRender for the current frame; onPostRender makes exactly
     * these visible again and empties the list.
     */
    private final List<class_339> hidden = new ArrayList<>();
    /**
     * Non-null only while registered with NpcTextureManager; it stops repeated init calls from
     * adding a second listener.
     */
    private Consumer<String> textureListListener;

    public NpcGeneralEditScreen(NpcEditMainScreen parent, NpcEntity npc, DraftNpcData draftData) {
        super(parent, npc, draftData);
    }

    @Override
    public void init() {
        labels.clear();
        // Subscribe + request the texture list.
        if (textureListListener == null) {
            // Acts only when the reported variant is the one currently selected, so a late list
            // for a previously chosen model does not replace the options.
            textureListListener = variant -> {
                if (variant.equals(draftData.getCurrentVariant())) rebuildTextureDropdown();
            };
            NpcTextureManager.addListListener(textureListListener);
        }
        // Sent on every init, even when the listener already exists, so reopening the tab
        // refreshes the list for the current variant.
        requestTextureList(draftData.getCurrentVariant());

        // Rows are in virtual units and step by RH + 3 = 14, with RH + 5 = 16 before the flags and
        // before the respawn row: name 6, model 20, texture 34, HP 48, speed 62, flags
        // 78/92/106/120, respawn delay 136.
        float y = 6;
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.name"), LABEL_X, y);
        nameField = addTF(INPUT_X, y, INPUT_W, draftData.getDraftName());

        // ── Model (entity) ──────────────────────────────────────────────────
        y += RH + 3;
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.model"), LABEL_X, y);
        // The selected entry comes from the draft variant, while the texture list below comes from
        // the current variant; onVariantChanged sets both to the same value.
        variantDropdown = add(new DropdownWidget<>(
                textRenderer, sx(INPUT_X), sy(y), scX(INPUT_W), scY(RH),
                class_2561.method_43471("screen.ultimate-npc.field.model"),
                buildEntityList(),
                this::getEntityDisplayName,
                draftData.getDraftVariant(),
                this::onVariantChanged));

        // ── Texture / skin ──────────────────────────────────────────────────
        y += RH + 3;
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.texture"), LABEL_X, y);
        // The options are whatever NpcTextureManager holds right now, which may predate the reply
        // to the request above; the listener rebuilds the dropdown when that reply arrives. The
        // change callback does nothing because saveDraft reads the selection directly.
        textureDropdown = add(new DropdownWidget<>(
                textRenderer, sx(INPUT_X), sy(y), scX(INPUT_W), scY(RH),
                class_2561.method_43471("screen.ultimate-npc.field.texture"),
                NpcTextureManager.getAvailableTextureNames(draftData.getCurrentVariant()),
                class_2561::method_43470,
                draftData.getDraftTextureId(),
                t -> {}));

        // ── HP + Damage on the same row ──────────────────────────────────────
        y += RH + 3;
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.hp"), LABEL_X, y);
        // Half-width field: 81 + 55 ends at 136, leaving room for the second label, whose right
        // edge is at 188, and its field from 190 to 246.
        hpField = addTF(INPUT_X, y, 55, draftData.getDraftHp());
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.damage"), 188, y);
        damageField = addTF(190, y, 56, draftData.getDraftDmg());

        // ── Speed + Scale on the same row ────────────────────────────────────
        y += RH + 3;
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.speed"), LABEL_X, y);
        speedField = addTF(INPUT_X, y, 55, draftData.getDraftSpeed());
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.scale"), 188, y);
        scaleField = addTF(190, y, 56, draftData.getDraftScale());

        // ── Flags (2 per row) ───────────────────────────────────────────────
        y += RH + 5;
        // Flags go two per row, left at INPUT_X and right at COL2_X, each starting from the
        // matching draft boolean.
        invincibleCheck  = addCB(class_2561.method_43471("screen.ultimate-npc.flag.invincible"),  INPUT_X, y, draftData.isDraftInvincible());
        invisibleCheck   = addCB(class_2561.method_43471("screen.ultimate-npc.flag.invisible"),   COL2_X,  y, draftData.isDraftInvisible());

        y += RH + 3;
        showNameCheck    = addCB(class_2561.method_43471("screen.ultimate-npc.flag.show_name"),   INPUT_X, y, draftData.isDraftShowName());
        bossBarCheck     = addCB(class_2561.method_43471("screen.ultimate-npc.flag.boss_bar"),    COL2_X,  y, draftData.isDraftBossBar());

        y += RH + 3;
        wanderCheck      = addCB(class_2561.method_43471("screen.ultimate-npc.flag.wander"),      INPUT_X, y, draftData.isDraftWander());
        secondLayerCheck = addCB(class_2561.method_43471("screen.ultimate-npc.flag.second_layer"),COL2_X,  y, draftData.isDraftShowSecondLayer());

        y += RH + 3;
        sprintCheck      = addCB(class_2561.method_43471("screen.ultimate-npc.flag.sprint"),      INPUT_X, y, draftData.isDraftCanSprint());
        neverRespawnCheck= addCB(class_2561.method_43471("screen.ultimate-npc.flag.never_respawn"),COL2_X,  y, draftData.isDraftNeverRespawn());

        // ── Respawn delay ───────────────────────────────────────────────────
        y += RH + 5;
        // Placed alone in the right column so it lines up with the damage and scale fields above.
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.respawn_delay"), 188, y);
        respawnDelayField = addTF(190, y, 56, draftData.getDraftRespawnDelay());
    }

    // ===================================================================== overrides

    @Override
    public class_2960 backgroundTexture() { return BACKGROUND_TEXTURE; }

    /**
     * Draws only the labels and the expanded lists, and draws the lists last so they appear over
     * the labels. The null checks cover a render before init.
     */
    @Override
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        // Labels not behind dropdowns
        for (LabelEntry l : labels) {
            if (isLabelBehindDropdown(l)) continue;
            context.method_27535(textRenderer, l.text(), l.x(), l.y(), l.color());
        }
        if (variantDropdown != null) variantDropdown.renderExpandedList(context, mouseX, mouseY);
        if (textureDropdown != null) textureDropdown.renderExpandedList(context, mouseX, mouseY);
    }
    @Override
    public void onPreRender() {
        // Emptied first so a widget recorded on an earlier frame is not restored twice.
        hidden.clear();
        for (class_339 w : widgets) {
            // Only widgets that are visible now are hidden and recorded, so onPostRender never
            // turns on a widget that was already off for another reason.
            if (w.field_22764 && isWidgetBehindDropdown(w)) {
                w.field_22764 = false;
                hidden.add(w);
            }
        }
    }

    @Override
    public void onPostRender() {
        for (class_339 w : hidden) w.field_22764 = true;
        hidden.clear();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only expanded dropdowns get the click here; returning false leaves the click unhandled
        // by this tab.
        for (DropdownWidget<?> dw : getAllDropdowns()) {
            if (dw != null && dw.isExpanded() && dw.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling is offered to every dropdown, expanded or not, and the first one that handles
        // it ends the loop.
        for (DropdownWidget<?> dw : getAllDropdowns()) {
            if (dw != null && dw.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void saveDraft() {
        // Each copy is guarded on its own because saveDraft can run before init has created the
        // widgets. Numeric fields are stored as raw text, with no parsing here.
        if (nameField         != null) draftData.setDraftName(nameField.method_1882());
        if (variantDropdown   != null) draftData.setDraftVariant(variantDropdown.getSelected());
        if (textureDropdown   != null) draftData.setDraftTextureId(textureDropdown.getSelected());
        if (hpField           != null) draftData.setDraftHp(hpField.method_1882());
        if (damageField       != null) draftData.setDraftDmg(damageField.method_1882());
        if (speedField        != null) draftData.setDraftSpeed(speedField.method_1882());
        if (scaleField        != null) draftData.setDraftScale(scaleField.method_1882());
        if (invincibleCheck   != null) draftData.setDraftInvincible(invincibleCheck.method_20372());
        if (invisibleCheck    != null) draftData.setDraftInvisible(invisibleCheck.method_20372());
        if (showNameCheck     != null) draftData.setDraftShowName(showNameCheck.method_20372());
        if (bossBarCheck      != null) draftData.setDraftBossBar(bossBarCheck.method_20372());
        if (wanderCheck       != null) draftData.setDraftWander(wanderCheck.method_20372());
        if (secondLayerCheck  != null) draftData.setDraftShowSecondLayer(secondLayerCheck.method_20372());
        if (sprintCheck       != null) draftData.setDraftCanSprint(sprintCheck.method_20372());
        if (neverRespawnCheck != null) draftData.setDraftNeverRespawn(neverRespawnCheck.method_20372());
        if (respawnDelayField != null) draftData.setDraftRespawnDelay(respawnDelayField.method_1882());
    }

    @Override
    public void removed() {
        // Unregisters the texture listener and clears the reference, so a later init registers a
        // fresh one.
        if (textureListListener != null) {
            NpcTextureManager.removeListListener(textureListListener);
            textureListListener = null;
        }
    }

    private void onVariantChanged(String variant) {
        // The setters chain on the draft. The texture resets to "default" because a texture id
        // chosen for the old model need not exist for the new one.
        draftData.setCurrentVariant(variant)
                .setDraftVariant(variant)
                .setDraftTextureId("default");
        // The selection is set before the rebuild, which keeps the selected name only if it is in
        // the new list; either way the new dropdown starts on "default".
        if (textureDropdown != null) textureDropdown.setSelected("default");
        rebuildTextureDropdown();
        requestTextureList(variant);
    }

    /**
     * Replaces the texture dropdown because its options are fixed at construction. It keeps the
     * current screen-pixel bounds and keeps the selection only if the new variant still lists it.
     * For example, a selected "knight" missing from the new list falls back to "default".
     */
    private void rebuildTextureDropdown() {
        if (textureDropdown == null) return;
        int x = textureDropdown.method_46426(), y = textureDropdown.method_46427(), w = textureDropdown.method_25368(), h = textureDropdown.method_25364();
        String selected = textureDropdown.getSelected();
        // Removed from both the parent and this tab's widget list before the replacement is added;
        // otherwise the old instance would still be drawn or hit-tested.
        parent.removeWidget(textureDropdown);
        widgets.remove(textureDropdown);
        List<String> names = NpcTextureManager.getAvailableTextureNames(draftData.getCurrentVariant());
        String initial = names.contains(selected) ? selected : "default";
        textureDropdown = add(new DropdownWidget<>(
                textRenderer, x, y, w, h,
                class_2561.method_43471("screen.ultimate-npc.field.texture"),
                names, class_2561::method_43470, initial, t -> {}));
    }

    private void requestTextureList(String variant) {
        // With no current variant, no request is sent and the dropdown keeps whatever
        // NpcTextureManager already has.
        if (variant == null) return;
        ClientPlayNetworking.send(new NpcTextureListRequestPayload(variant));
    }

    private class_2561 getEntityDisplayName(String entityTypeId) {
        // When the id string cannot be parsed (null result), the raw string is shown as the
        // display name.
        class_2960 id = class_2960.method_12829(entityTypeId);
        if (id == null) return class_2561.method_43470(entityTypeId);
        class_1299<?> type = class_7923.field_41177.method_10223(id);
        return type.method_5897();
    }

    private List<String> buildEntityList() {
        // Lists every registered entity type except this mod's own "ultimate-npc:npc", so the NPC
        // cannot be chosen as its own model. The ids are sorted as full strings, so the namespace
        // decides the order first.
        class_2960 npcId = new class_2960("ultimate-npc", "npc");
        List<String> ids = new ArrayList<>();
        for (class_1299<?> type : class_7923.field_41177) {
            class_2960 id = class_7923.field_41177.method_10221(type);
            if (id.equals(npcId)) continue;
            ids.add(id.toString());
        }
        ids.sort(Comparator.naturalOrder());
        return ids;
    }

    // ====================================================================================
    //  Helpers
    // ====================================================================================

    private DropdownWidget<?>[] getAllDropdowns() {
        // Built fresh on each call; either entry may be null before init, and every caller checks
        // for that.
        return new DropdownWidget<?>[] { variantDropdown, textureDropdown };
    }

    private boolean isLabelBehindDropdown(LabelEntry l) {
        for (DropdownWidget<?> dd : getAllDropdowns()) {
            if (dd == null || !dd.isExpanded()) continue;
            // The list area starts at the bottom of the header and ends at top + totalHeight. For
            // example, a header at y 50 with height 11 and totalHeight 66 covers 61 to 116, so a
            // label at y 61 is hidden and one at y 116 is not.
            int ddTop = dd.method_46427() + dd.method_25364();
            int ddBot = ddTop + dd.getTotalHeight() - dd.method_25364();
            if (l.y() >= ddTop && l.y() < ddBot) return true;
        }
        return false;
    }

    private boolean isWidgetBehindDropdown(class_339 w) {
        // Dropdowns are never hidden; otherwise an expanded list could hide the other dropdown's
        // header.
        if (w instanceof DropdownWidget) return false;
        for (DropdownWidget<?> dd : getAllDropdowns()) {
            if (dd == null || !dd.isExpanded()) continue;
            int ddTop = dd.method_46427() + dd.method_25364();
            int ddBot = ddTop + dd.getTotalHeight() - dd.method_25364();
            int wTop = w.method_46427(), wBot = wTop + w.method_25364();
            // A half-open overlap test: a widget whose bottom edge exactly touches the list top
            // stays visible.
            if (wBot > ddTop && wTop < ddBot) return true;
        }
        return false;
    }

    /**
     * Layout is written in virtual units; the parent converts positions and sizes to screen
     * pixels.
     */
    private int  sx(float vLeft) { return parent.screenX(vLeft); }
    private int  sy(float vTop)  { return parent.screenY(vTop); }
    private int  scX(float vW)   { return parent.scaledX(vW); }
    private int  scY(float vH)   { return parent.scaledY(vH); }

    private void addRightLabel(class_2561 label, float vRightX, float vTop) {
        // Right-aligns the label to end 2 pixels before sx(vRightX) and centres it vertically in
        // the row height. For example, scY(RH) = 22 with textRenderer.field_2000 = 9 gives an
        // offset of (22 - 9) / 2 = 6 under integer division.
        int px = sx(vRightX) - textRenderer.method_27525(label) - 2;
        int py = sy(vTop) + (scY(RH) - textRenderer.field_2000) / 2;
        labels.add(new LabelEntry(label, px, py, 0xFFFFFF));
    }

    private class_342 addTF(float vLeft, float vTop, float vW, String value) {
        class_342 tf = new class_342(
                textRenderer, sx(vLeft), sy(vTop), scX(vW), scY(RH),
                class_2561.method_43473());
        // A null draft value becomes an empty field rather than being passed on.
        tf.method_1852(value != null ? value : "");
        return add(tf);
    }

    private class_4286 addCB(class_2561 label, float vLeft, float vTop, boolean checked) {
        // Only the position is converted from virtual units; the checked state comes straight from
        // the draft boolean.
        return add(class_4286.method_54787(label, textRenderer)
                .method_54789(sx(vLeft), sy(vTop))
                .method_54794(checked)
                .method_54788());
    }
}
