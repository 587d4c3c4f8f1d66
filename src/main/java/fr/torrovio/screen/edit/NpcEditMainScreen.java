package fr.torrovio.screen.edit;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.screen.NpcEditorCategory;
import fr.torrovio.screen.utils.DraftNpcData;
import fr.torrovio.screen.utils.NpcEditorNavigator;
import fr.torrovio.screen.utils.NpcEditorSession;
import fr.torrovio.screen.widget.ButtonWithTexture;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;
import net.minecraft.class_6379;

/**
 * Composite NPC editor hosting one sub-screen per category.
 *
 * The screen owns one fixed-size canvas (256×198). A uniform scale of
 * {@code min(width/256, height/198)} fits it into the window, centred, with the unused margins left
 * around it. Every authored-unit size (buttons, fields, lists, labels) is multiplied by that scale.
 */
@Environment(EnvType.CLIENT)
public class NpcEditMainScreen extends class_437 {

    public static final int CANVAS_WIDTH = 256;
    public static final int CANVAS_HEIGHT = 198;

    /** Fraction of the largest canvas-aspect rectangle that fits the window (the rest is margin). */
    public static final float CANVAS_FILL = 1.0f;

    private static final List<NpcEditorCategory> CATEGORIES = NpcEditorCategory.toList();

    public static final int DEAL_COUNT = 9;
    public static final int DEMAND_PER_DEAL = 3;

    private NpcEditorCategory activeCategory = NpcEditorCategory.GENERAL;

    private final NpcEntity entity;
    private final DraftNpcData draftData;
    /** Sub-screens created on first use, one per category. */
    private final Map<NpcEditorCategory, NpcEditSubScreen> subScreens = new EnumMap<>(NpcEditorCategory.class);
    /**
     * Null until the first init, which is why each use checks it.
     */
    private NpcEditSubScreen active;

    /** Uniform display scale onto the canvas. */
    public float canvasScaleX = 1f;
    public float canvasScaleY = 1f;
    public int originX;
    public int originY;

    public NpcEditMainScreen(NpcEntity entity, NpcEditorCategory category) {
        super(class_2561.method_43471("screen.ultimate-npc.title"));
        this.entity = entity;
        // Set up the session before draft() is read, so draftData is the session's shared draft.
        NpcEditorSession.ensure(entity);
        this.draftData = NpcEditorSession.draft();
        this.activeCategory = category;
    }

    @Override
    protected void method_25426() {
        computeCanvas();

        // This screen draws without a transform, so every position and size is converted from
        // canvas units to window pixels.
        method_37063(new ButtonWithTexture(screenX(3), screenY(3), scaledX(36), scaledY(7), class_2561.method_43471("screen.ultimate-npc.category.general"), () -> this.switchCategory(NpcEditorCategory.GENERAL)).setAnimated(false));
        method_37063(new ButtonWithTexture(screenX(3), screenY(17), scaledX(36), scaledY(7), class_2561.method_43471("screen.ultimate-npc.category.inventory"), () -> this.switchCategory(NpcEditorCategory.INVENTORY)).setAnimated(false));
        method_37063(new ButtonWithTexture(screenX(3), screenY(31.25f), scaledX(36), scaledY(7), class_2561.method_43471("screen.ultimate-npc.category.trade"), () -> this.switchCategory(NpcEditorCategory.TRADE)).setAnimated(false));
        method_37063(new ButtonWithTexture(screenX(3), screenY(45.25f), scaledX(36), scaledY(7), class_2561.method_43471("screen.ultimate-npc.category.faction"), () -> this.switchCategory(NpcEditorCategory.FACTION)).setAnimated(false));
        method_37063(new ButtonWithTexture(screenX(3), screenY(59.75f), scaledX(36), scaledY(7), class_2561.method_43471("screen.ultimate-npc.category.dialogue"), () -> this.switchCategory(NpcEditorCategory.DIALOGUE)).setAnimated(false));
        method_37063(new ButtonWithTexture(screenX(3), screenY(73.75f), scaledX(36), scaledY(7), class_2561.method_43471("screen.ultimate-npc.category.quests"), () -> this.switchCategory(NpcEditorCategory.QUESTS)).setAnimated(false));
        method_37063(new ButtonWithTexture(screenX(3), screenY(182), scaledX(40), scaledY(7), class_2561.method_43471("screen.ultimate-npc.save"), this::saveAndClose).setAnimated(false));
        method_37063(new ButtonWithTexture(screenX(30), screenY(167), scaledX(9), scaledY(7), class_2561.method_43470("X"), this::quit).setAnimated(false));


        // Rebuild the active panel.
        active = getSubScreen(activeCategory);
        // Clear before init so the panel's tracked list holds only the widgets from this build.
        // They are placed with the canvas that was just recomputed.
        active.clearWidgets();
        active.init();
    }

    /**
     * Fit-to-window letterbox: one uniform scale on both axes so the whole canvas stays on screen,
     * centred, with blank margins on the longer side.
     */
    private void computeCanvas() {
        // Example: a 427x240 window gives min(1.668, 1.212) = 1.212. The canvas becomes about
        // 310x240, with originX = round(116.7 / 2) = 58 and originY = 0.
        float fit = Math.min((field_22789 * CANVAS_FILL) / CANVAS_WIDTH,
                             (field_22790 * CANVAS_FILL) / CANVAS_HEIGHT);
        canvasScaleX = fit;
        canvasScaleY = fit;
        originX = Math.round((field_22789 - CANVAS_WIDTH * canvasScaleX) / 2f);
        originY = Math.round((field_22790 - CANVAS_HEIGHT * canvasScaleY) / 2f);
    }

    /** Lazily build and cache the sub-screen for a category. */
    private NpcEditSubScreen getSubScreen(NpcEditorCategory category) {
        // Cached per category, so panel state such as the dialogue selection survives re-inits.
        // INVENTORY and TRADE throw here and are never cached.
        return subScreens.computeIfAbsent(category, this::createSubScreen);
    }

    private NpcEditSubScreen createSubScreen(NpcEditorCategory category) {
        return switch (category) {
            case GENERAL -> new NpcGeneralEditScreen(this, entity, draftData);
            case INVENTORY, TRADE ->
                    // INVENTORY/TRADE have their own screens and are never hosted here.
                    throw new IllegalStateException("Category handled by a separate screen");
            case FACTION -> new NpcFactionEditScreen(this, entity, draftData);
            case DIALOGUE -> new NpcDialogueEditScreen(this, entity, draftData);
            case QUESTS -> new NpcQuestsEditScreen(this, entity, draftData);
        };
    }

    private void switchCategory(NpcEditorCategory category) {
        // Clicking the current category does nothing. Otherwise the panel writes its edits to the
        // draft before the navigator opens the other category.
        if (category == activeCategory) return;
        if (active != null) active.saveDraft();
        NpcEditorNavigator.open(entity.method_5628(), category, draftData);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // No default background; the active sub-screen draws its own over the canvas.
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);

        if (active != null) {
            // Drawing order is panel background, then pre-render hook, widgets, post-render hook,
            // and finally the panel's own overlay on top.
            active.renderBackgroundLayer(context); // background texture over the canvas
            active.onPreRender();
        }
        super.method_25394(context, mouseX, mouseY, delta);
        if (active != null) active.onPostRender();

        // The active sub-screen draws on top of the widgets.
        if (active != null) active.render(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        if (active != null) active.tick();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The panel sees clicks first. Returning true keeps the click from reaching the widgets,
        // which is how row selection works.
        if (active != null && active.mouseClicked(mouseX, mouseY, button)) return true;
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (active != null && active.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) return true;
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25432() {
        super.method_25432();
        // Every cached panel is notified, not only the active one.
        for (var sub : subScreens.values()) sub.removed();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    public <T extends class_364 & class_4068 & class_6379> T addWidget(T widget) {
        // Returns the widget typed as it was passed in, so callers can keep configuring it.
        return method_37063(widget);
    }

    public void removeWidget(class_364 widget) {
        method_37066(widget);
    }

    public class_327 getTextRenderer() {
        return field_22793;
    }

    // Canvas-to-screen coordinate conversion.
    public int screenX(float virtualX) { return originX + Math.round(virtualX * canvasScaleX); }
    /**
     * Example: originX 58, scale 1.212, virtualX 3 gives 58 + round(3.64) = 62.
     */
    public int screenY(float virtualY) { return originY + Math.round(virtualY * canvasScaleY); }
    /**
     * Clamped to at least 1, so small scales never produce zero-size widgets. For example, 7 *
     * 0.05 rounds to 0 and becomes 1.
     */
    public int scaledX(float authored) { return Math.max(1, Math.round(authored * canvasScaleX)); }
    public int scaledY(float authored) { return Math.max(1, Math.round(authored * canvasScaleY)); }

    private void saveAndClose() {
        // Order matters: the panel's edits go into the draft, then the draft is saved, then the
        // session ends. A number that does not parse sends nothing and keeps the editor open.
        if (active != null) active.saveDraft();
        if (!draftData.saveData()) return;
        NpcEditorSession.end();
        method_25419();
    }

    private void quit() {
        // Close without saving: discard the draft by ending the session.
        NpcEditorSession.end();
        method_25419();
    }

    /** Shared text helper kept for the edit screens. */
    public static String returnValueOrDefault(String value, String defaultValue) {
        // Blank strings count as missing, the same as null.
        return (value == null || value.isBlank()) ? defaultValue : value;
    }
}
