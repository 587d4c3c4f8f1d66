/*
 * Client-side sub-screen for picking an NPC's faction and for creating or editing custom factions,
 * shown as one of three views chosen by factionSubView. Buttons and dropdown callbacks never
 * rebuild widgets themselves; they set pendingRebuild, and tick() then saves widget values into
 * the shared DraftNpcData, clears the widgets and calls init() to build the selected view.
 * Creating or saving a faction sends a FactionCreatePayload and also updates ClientFactionCache
 * locally, so the dropdowns list the change on the next rebuild. An expanded dropdown list is
 * drawn last in render, and labels and widgets under it are hidden from onPreRender until
 * onPostRender.
 */
package fr.torrovio.screen.edit;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.networking.FactionCreatePayload;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.screen.utils.DraftNpcData;
import fr.torrovio.screen.widget.DropdownWidget;
import fr.torrovio.util.ClientFactionCache;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;

@Environment(EnvType.CLIENT)
public class NpcFactionEditScreen extends NpcEditSubScreen {

    private static final class_2960 BACKGROUND_TEXTURE = new class_2960("ultimate-npc", "textures/screen/edit_faction_screen.png");

    /**
     * Row height in virtual units, turned into pixels by scY and used for every input, button and
     * dropdown row.
     */
    private static final float RH = 12f;
    /**
     * Horizontal centre, in virtual units, for the centred title labels.
     */
    private static final float CENTER_X = 147f;

    private static final float INPUT_W = 150f;
    private static final float INPUT_X = 72f;
    /**
     * Right edge for right-aligned labels, just left of INPUT_X where the inputs start.
     */
    private static final float LABEL_X = 70f;

    /**
     * Plain text drawn in render with coordinates already in screen pixels; these are not widgets,
     * so init clears them itself.
     */
    @Environment(EnvType.CLIENT)
    private record LabelEntry(class_2561 text, int x, int y, boolean centered, int color) {}

    private final List<LabelEntry> labels = new ArrayList<>();
    /**
     * Widgets made invisible for a single frame by onPreRender, recorded so onPostRender shows
     * only these again.
     */
    private final List<class_339> hidden = new ArrayList<>();

    private int factionSubView = 0; // 0=main, 1=create, 2=edit
    /**
     * Consumed in tick(), so callbacks only raise this flag and the rebuild happens outside them.
     */
    private boolean pendingRebuild = false;

    private DropdownWidget<String> factionDropdown;
    private class_342 newFactionNameField;
    private class_4286 newFactionAggressiveCheck;
    private class_4286 newFactionDefensiveCheck;
    private class_4286 editFactionAggressiveCheck;
    private class_4286 editFactionDefensiveCheck;
    private DropdownWidget<String> allyDropdown;
    private DropdownWidget<String> enemyDropdown;

    public NpcFactionEditScreen(NpcEditMainScreen parent, NpcEntity entity, DraftNpcData draftData) {
        super(parent, entity, draftData);
    }

    @Override
    public class_2960 backgroundTexture() { return BACKGROUND_TEXTURE; }

    @Override
    public void init() {
        // Every widget reference is nulled so saveDraft, render and the dropdown checks only see
        // widgets built for the current view.
        labels.clear();
        factionDropdown = null;
        newFactionNameField = null;
        newFactionAggressiveCheck = null;
        newFactionDefensiveCheck = null;
        editFactionAggressiveCheck = null;
        editFactionDefensiveCheck = null;
        allyDropdown = null;
        enemyDropdown = null;

        // Any value other than 1 or 2 falls back to the main view.
        switch (factionSubView) {
            case 1 -> buildCreateView();
            case 2 -> buildEditView();
            default -> buildMainView();
        }
    }

    private void buildMainView() {
        float y = 10f;
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.faction.current"), LABEL_X, y);
        // Lists every cached faction id; choosing one stores it in the draft and loads that
        // faction's edit data.
        factionDropdown = add(new DropdownWidget<>(textRenderer,
                sx(INPUT_X), sy(y), scX(INPUT_W), scY(RH),
                class_2561.method_43471("screen.ultimate-npc.faction.current"),
                ClientFactionCache.getUnlocalizedNames(),
                name -> class_2561.method_43470(ClientFactionCache.displayName(name)),
                draftData.getDraftFaction(),
                // The rebuild recomputes whether Edit is active for the chosen faction.
                f -> { draftData.setDraftFaction(f); draftData.loadFactionEditData(f); pendingRebuild = true; }
        ));
        y += 18f;
        // Switches to the create view; saveDraft first stores the current dropdown choice.
        add(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.create_btn"), b -> {
            saveDraft();
            factionSubView = 1;
            pendingRebuild = true;
        }).method_46434(sx(INPUT_X), sy(y), scX(72f), scY(RH)).method_46431());
        // Only custom factions (not the built-in passive/aggressive ones) can be modified
        boolean custom = draftData.getDraftFaction() != null
                && !"passive".equals(draftData.getDraftFaction())
                && !"agressive".equals(draftData.getDraftFaction());
        // Loads the selected faction's edit data so the edit view's checkboxes and ally/enemy
        // lists start from it.
        class_4185 modify = class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.modify_btn"), b -> {
            saveDraft();
            draftData.loadFactionEditData(draftData.getDraftFaction());
            factionSubView = 2;
            pendingRebuild = true;
        }).method_46434(sx(150f), sy(y), scX(72f), scY(RH)).method_46431();
        // Built-in and unset factions still get the button, but it is inactive, which keeps the
        // edit view from opening on a null faction.
        modify.field_22763 = custom;
        add(modify);
    }

    private void buildCreateView() {
        float y = 10f;
        add(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.back_btn"), b -> {
            saveDraft(); factionSubView = 0; pendingRebuild = true;
        }).method_46434(sx(INPUT_X), sy(y), scX(46f), scY(RH)).method_46431());
        y += 16f;
        labels.add(new LabelEntry(class_2561.method_43471("screen.ultimate-npc.faction.create_title"), sx(CENTER_X), sy(y), true, 0xFFAA00));
        y += 12f;
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.faction.name"), LABEL_X, y);
        // Prefilled from the draft so typed text survives rebuilds and trips to the main view.
        newFactionNameField = addTF(INPUT_X, y, INPUT_W, draftData.getDraftNewFactionName());
        y += 16f;
        newFactionAggressiveCheck = addCB(class_2561.method_43471("screen.ultimate-npc.faction.aggressive"), INPUT_X, y, draftData.isDraftNewFactionAggressive());
        newFactionDefensiveCheck = addCB(class_2561.method_43471("screen.ultimate-npc.faction.defensive"), 162f, y, draftData.isDraftNewFactionDefensive());
        y += 18f;
        add(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.create_btn"), b -> {
            // A blank or all-space name returns before anything is sent and without a rebuild.
            String name = newFactionNameField.method_1882().trim();
            if (name.isEmpty()) return;
            // The id is the lowercased name with spaces as underscores: "Red Guard" gives id
            // "red_guard" and display name "Red Guard".
            String unlocalizedName = name.toLowerCase().replace(" ", "_");
            boolean agg = newFactionAggressiveCheck.method_20372();
            boolean def = newFactionDefensiveCheck.method_20372();
            ClientPlayNetworking.send(new FactionCreatePayload(unlocalizedName, name, agg, def, new ArrayList<>(), new ArrayList<>()));
            Faction created = new Faction(unlocalizedName, name, agg, def);
            List<Faction> all = new ArrayList<>(ClientFactionCache.getAll());
            // The local cache only gains an entry when no faction with this id exists; an existing
            // entry is left as it is, though the payload is still sent.
            if (all.stream().noneMatch(f -> f.getUnlocalizedName().equals(unlocalizedName))) { all.add(created); ClientFactionCache.set(all); }
            // Resets the create fields in the draft so the next create view starts empty.
            draftData.setDraftNewFactionName("").setDraftNewFactionAggressive(false).setDraftNewFactionDefensive(false);
            // Dropped so the rebuild's saveDraft() does not write the sent values back.
            newFactionNameField = null; newFactionAggressiveCheck = null; newFactionDefensiveCheck = null;
            factionSubView = 0; pendingRebuild = true;
        }).method_46434(sx(111f), sy(y), scX(72f), scY(RH)).method_46431());
    }

    /**
     * Edits the faction selected in the draft; faction must be non-null, since the Save button
     * lowercases it.
     */
    private void buildEditView() {
        String faction = draftData.getDraftFaction();
        float y = 8f;

        add(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.back_btn"), b -> {
            saveDraft(); factionSubView = 0; pendingRebuild = true;
        }).method_46434(sx(INPUT_X), sy(y), scX(46f), scY(RH)).method_46431());
        y += 16f;
        labels.add(new LabelEntry(
                class_2561.method_43471("screen.ultimate-npc.faction.edit_title").method_27661().method_10852(class_2561.method_43470(" : " + faction)),
                sx(CENTER_X), sy(y), true, 0x55AAFF));
        y += 12f;

        // Aggressive / Defensive checkboxes
        editFactionAggressiveCheck = addCB(class_2561.method_43471("screen.ultimate-npc.faction.aggressive"), INPUT_X, y, draftData.isDraftEditFactionAggressive());
        editFactionDefensiveCheck = addCB(class_2561.method_43471("screen.ultimate-npc.faction.defensive"), 162f, y, draftData.isDraftEditFactionDefensive());
        y += 18f;

        // Allies list
        List<String> allies = draftData.getDraftFactionAllies();
        // An empty list shows "-", while ["a", "b"] shows "a, b".
        String alliesText = allies.isEmpty() ? "-" : String.join(", ", allies);
        labels.add(new LabelEntry(
                class_2561.method_43471("screen.ultimate-npc.faction.allies").method_27661().method_10852(class_2561.method_43470(": " + alliesText)),
                sx(INPUT_X), sy(y), false, 0x55FF55));
        y += 11f;

        // Only the faction itself is excluded, so "+" picks a faction to add and "-" one already
        // listed. When nothing is left, no dropdown or buttons are created and allyDropdown stays
        // null.
        List<String> availableAllies = buildAvailableFactions(faction, List.of());
        if (!availableAllies.isEmpty()) {
            // Starts on the first candidate; its callback does nothing because the choice is only
            // read when + or - is pressed.
            allyDropdown = add(new DropdownWidget<>(textRenderer,
                    sx(INPUT_X), sy(y), scX(110f), scY(RH),
                    class_2561.method_43470("Ally"), availableAllies,
                    class_2561::method_43470, availableAllies.get(0),
                    f -> {}
            ));
            add(class_4185.method_46430(class_2561.method_43470("+"), b -> {
                String sel = allyDropdown.getSelected();
                // A name already in the list is ignored, and a rebuild is requested only when
                // something was added.
                if (sel != null && !allies.contains(sel)) { allies.add(sel); pendingRebuild = true; }
            }).method_46434(sx(184f), sy(y), scX(18f), scY(RH)).method_46431());
            add(class_4185.method_46430(class_2561.method_43470("-"), b -> {
                String sel = allyDropdown.getSelected();
                // Removing a name not in the list changes nothing but still requests a rebuild.
                if (sel != null) { allies.remove(sel); pendingRebuild = true; }
            }).method_46434(sx(204f), sy(y), scX(18f), scY(RH)).method_46431());
        }
        y += 18f;

        // Enemies list
        List<String> enemies = draftData.getDraftFactionEnemies();
        String enemiesText = enemies.isEmpty() ? "-" : String.join(", ", enemies);
        labels.add(new LabelEntry(
                class_2561.method_43471("screen.ultimate-npc.faction.enemies").method_27661().method_10852(class_2561.method_43470(": " + enemiesText)),
                sx(INPUT_X), sy(y), false, 0xFF5555));
        y += 11f;

        // Candidates are not filtered against the ally list, so one faction can be added as both
        // ally and enemy.
        List<String> availableEnemies = buildAvailableFactions(faction, List.of());
        if (!availableEnemies.isEmpty()) {
            enemyDropdown = add(new DropdownWidget<>(textRenderer,
                    sx(INPUT_X), sy(y), scX(110f), scY(RH),
                    class_2561.method_43470("Enemy"), availableEnemies,
                    class_2561::method_43470, availableEnemies.get(0),
                    f -> {}
            ));
            add(class_4185.method_46430(class_2561.method_43470("+"), b -> {
                String sel = enemyDropdown.getSelected();
                if (sel != null && !enemies.contains(sel)) { enemies.add(sel); pendingRebuild = true; }
            }).method_46434(sx(184f), sy(y), scX(18f), scY(RH)).method_46431());
            add(class_4185.method_46430(class_2561.method_43470("-"), b -> {
                String sel = enemyDropdown.getSelected();
                if (sel != null) { enemies.remove(sel); pendingRebuild = true; }
            }).method_46434(sx(204f), sy(y), scX(18f), scY(RH)).method_46431());
        }
        y += 20f;

        add(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.save_btn"), b -> {
            // A missing checkbox counts as unchecked.
            boolean agg = editFactionAggressiveCheck != null && editFactionAggressiveCheck.method_20372();
            boolean def = editFactionDefensiveCheck != null && editFactionDefensiveCheck.method_20372();
            // Same id rule as creation: "Red Guard" becomes "red_guard"; an id that is already
            // lowercase with underscores stays as it is.
            String unlocalizedName = faction.toLowerCase().replace(" ", "_");
            // The faction keeps its display name; faction itself is the id.
            String displayName = ClientFactionCache.displayName(faction);
            // The payload gets copies of the lists, so later edits to allies or enemies do not
            // change what was sent.
            ClientPlayNetworking.send(new FactionCreatePayload(unlocalizedName, displayName, agg, def,
                    new ArrayList<>(allies), new ArrayList<>(enemies)));
            Faction updated = new Faction(unlocalizedName, displayName, agg, def);
            updated.getAllies().addAll(allies);
            updated.getEnemies().addAll(enemies);
            List<Faction> all = new ArrayList<>(ClientFactionCache.getAll());
            // Unlike creation, an existing cache entry with this id is replaced by the updated
            // faction.
            all.removeIf(f -> f.getUnlocalizedName().equals(unlocalizedName));
            all.add(updated);
            ClientFactionCache.set(all);
            factionSubView = 0; pendingRebuild = true;
        }).method_46434(sx(111f), sy(y), scX(72f), scY(RH)).method_46431());
    }

    /**
     * Returns cached faction ids in cache order, minus current and anything in exclude; every call
     * in this class passes an empty exclude list.
     */
    private List<String> buildAvailableFactions(String current, List<String> exclude) {
        List<String> result = new ArrayList<>();
        for (String name : ClientFactionCache.getUnlocalizedNames()) {
            if (!name.equals(current) && !exclude.contains(name)) result.add(name);
        }
        return result;
    }

    @Override
    public void tick() {
        // The flag is cleared first, and saveDraft runs while the old widget references are still
        // set, before clearWidgets and init replace them.
        if (pendingRebuild) {
            pendingRebuild = false;
            saveDraft();
            clearWidgets();
            init();
        }
    }

    @Override
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        for (LabelEntry label : labels) {
            // Labels lying under an open dropdown list are skipped so they do not show through it.
            if (isLabelBehindDropdown(label)) continue;
            if (label.centered()) {
                context.method_27534(textRenderer, label.text(), label.x(), label.y(), label.color());
            } else {
                context.method_27535(textRenderer, label.text(), label.x(), label.y(), label.color());
            }
        }
        // Expanded lists are drawn after the labels so they stay on top
        if (factionDropdown != null) factionDropdown.renderExpandedList(context, mouseX, mouseY);
        if (allyDropdown != null) allyDropdown.renderExpandedList(context, mouseX, mouseY);
        if (enemyDropdown != null) enemyDropdown.renderExpandedList(context, mouseX, mouseY);
    }

    @Override
    public void onPreRender() {
        // Only widgets that are visible and overlap an open list are hidden, so widgets that were
        // already hidden are not shown again afterwards.
        hidden.clear();
        for (class_339 widget : widgets) {
            if (widget.field_22764 && isWidgetBehindDropdown(widget)) {
                widget.field_22764 = false;
                hidden.add(widget);
            }
        }
    }

    @Override
    public void onPostRender() {
        // Restores exactly the widgets hidden by onPreRender for this frame.
        for (class_339 w : hidden) {
            w.field_22764 = true;
        }
        hidden.clear();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only expanded dropdowns get the click; if none uses it the method returns false.
        for (DropdownWidget<?> dropdown : getAllDropdowns()) {
            if (dropdown != null && dropdown.isExpanded()) {
                if (dropdown.method_25402(mouseX, mouseY, button)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (DropdownWidget<?> dropdown : getAllDropdowns()) {
            // Scrolling is offered to every existing dropdown, expanded or not, and the first that
            // handles it stops the loop.
            if (dropdown != null && dropdown.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        }
        return false;
    }

    @Override
    public void saveDraft() {
        // Each value is saved only if its widget exists in the current view; the create fields are
        // nulled after a creation, so their sent values are not written back.
        if (factionDropdown != null) draftData.setDraftFaction(factionDropdown.getSelected());
        if (newFactionNameField != null) draftData.setDraftNewFactionName(newFactionNameField.method_1882());
        if (newFactionAggressiveCheck != null) draftData.setDraftNewFactionAggressive(newFactionAggressiveCheck.method_20372());
        if (newFactionDefensiveCheck != null) draftData.setDraftNewFactionDefensive(newFactionDefensiveCheck.method_20372());
        if (editFactionAggressiveCheck != null) draftData.setDraftEditFactionAggressive(editFactionAggressiveCheck.method_20372());
        if (editFactionDefensiveCheck != null) draftData.setDraftEditFactionDefensive(editFactionDefensiveCheck.method_20372());
    }

    private DropdownWidget<?>[] getAllDropdowns() {
        // Entries are null for dropdowns the current view did not build, so callers check each
        // one.
        return new DropdownWidget<?>[]{ factionDropdown, allyDropdown, enemyDropdown };
    }

    private boolean isLabelBehindDropdown(LabelEntry label) {
        for (DropdownWidget<?> dropdown : getAllDropdowns()) {
            if (dropdown != null && dropdown.isExpanded()) {
                // The list band runs from just below the dropdown's own box down to y +
                // totalHeight: with y 100, height 12 and total 72 it is 112 up to but not
                // including 172.
                int ddMainTop = dropdown.method_46427() + dropdown.method_25364();
                int ddBottom = ddMainTop + dropdown.getTotalHeight() - dropdown.method_25364();
                // A label counts as covered when its top y is in the band, so y 112 is hidden and
                // y 172 is not.
                if (label.y() >= ddMainTop && label.y() < ddBottom) return true;
            }
        }
        return false;
    }

    private boolean isWidgetBehindDropdown(class_339 widget) {
        // Dropdowns are never hidden, so each one's own box stays drawn while another is open.
        if (widget instanceof DropdownWidget<?>) return false;
        for (DropdownWidget<?> dropdown : getAllDropdowns()) {
            if (dropdown != null && dropdown.isExpanded()) {
                int ddMainTop = dropdown.method_46427() + dropdown.method_25364();
                int ddBottom = ddMainTop + dropdown.getTotalHeight() - dropdown.method_25364();
                int wTop = widget.method_46427(), wBot = wTop + widget.method_25364();
                // Any overlap counts: a widget spanning 105 to 117 touches the band 112 to 172 and
                // is hidden.
                if (wBot > ddMainTop && wTop < ddBottom) return true;
            }
        }
        return false;
    }

    /**
     * These helpers turn virtual layout units into screen pixels through the parent screen.
     */
    private int sx(float vx) { return parent.screenX(vx); }
    private int sy(float vy) { return parent.screenY(vy); }
    private int scX(float w) { return parent.scaledX(w); }
    private int scY(float h) { return parent.scaledY(h); }
    private void addRightLabel(class_2561 text, float vX, float vY) {
        int tw = textRenderer.method_27525(text);
        // Right-aligns the text so it ends 2 pixels left of sx(vX): with sx 200 and text width 50
        // it starts at 148.
        int rightPx = sx(vX) - tw - 2;
        // Moves the label down by half of the row height minus 9 in pixels, using integer
        // division: a row of 24 gives 7.
        labels.add(new LabelEntry(text, rightPx, sy(vY) + (scY(RH) - 9) / 2, false, 0xFFFFFF));
    }
    private class_342 addTF(float vx, float vy, float vw, String text) {
        class_342 tf = new class_342(textRenderer, sx(vx), sy(vy), scX(vw), scY(RH), class_2561.method_43473());
        // A null draft value becomes an empty field.
        tf.method_1852(text != null ? text : "");
        return add(tf);
    }
    private class_4286 addCB(class_2561 label, float vx, float vy, boolean checked) {
        // The checkbox uses its builder's default size and is only positioned at the scaled
        // coordinates.
        return add(class_4286.method_54787(label, textRenderer)
                .method_54789(sx(vx), sy(vy)).method_54794(checked).method_54788());
    }
}
