package fr.torrovio.screen.edit;

import fr.torrovio.screen.NpcEditorCategory;
import fr.torrovio.screen.utils.DraftNpcData;
import fr.torrovio.screen.utils.NpcEditorNavigator;
import fr.torrovio.screen.utils.NpcEditorSession;
import fr.torrovio.screen.widget.ButtonWithTexture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * Base for the editor screens backed by a screen handler. Like {@link NpcEditMainScreen}, it
 * letterboxes the fixed 256×198 canvas into the window and draws its background and widgets in
 * canvas coordinates.
 *
 * It also hosts a category bar whose buttons re-open the editor on the chosen category through
 * {@link NpcEditorNavigator#open}.
 */
@Environment(EnvType.CLIENT)
public abstract class NpcEditHandledScreen<T extends class_1703> extends class_465<T> {

    /**
     * The background draw in render reads this 256x198 region from a 256x256 texture. It matches
     * NpcEditMainScreen's canvas.
     */
    protected static final int CANVAS_WIDTH = 256;
    protected static final int CANVAS_HEIGHT = 198;

    protected float canvasScaleX = 1f;
    protected float canvasScaleY = 1f;
    protected int originX;
    protected int originY;

    /** The edited NPC's id, kept so the category bar can re-open another screen for that NPC. */
    protected final int entityId;

    protected NpcEditHandledScreen(T handler, class_1661 playerInventory, class_2561 title, int entityId) {
        super(handler, playerInventory, title);
        this.entityId = entityId;
    }

    /** The shared draft every editor edits in place. */
    protected DraftNpcData draft() {
        return NpcEditorSession.draft();
    }

    /** This screen's background, drawn over the whole canvas. */
    protected abstract class_2960 backgroundTexture();

    /** Copy this screen's slot contents into the draft before navigating or saving. */
    protected abstract void commitSlotsToDraft();

    @Override
    protected void method_25426() {
        field_2792 = CANVAS_WIDTH;
        field_2779 = CANVAS_HEIGHT;
        super.method_25426();
        // Recomputed on every call, so a window resize refreshes the scale and origin that render
        // and the mouse handlers use.
        computeCanvas();
        // Slots are laid out in canvas units; render() translates the canvas to its origin.
        field_2776 = 0;
        field_2800 = 0;
        // Move the vanilla title labels off-canvas.
        final int OFFSCREEN = -9999;
        field_25267 = OFFSCREEN;
        field_25268 = OFFSCREEN;
        field_25269 = OFFSCREEN;
        field_25270 = OFFSCREEN;
        addCategoryButtons();
    }

    /** Fit-to-window letterbox: one uniform scale so the whole canvas fits the window. */
    private void computeCanvas() {
        // Example: a 600x396 window gives fit = min(2.34, 2) = 2. Then originX = round((600 - 512)
        // / 2) = 44 and originY = 0.
        float fit = Math.min(field_22789 / (float) CANVAS_WIDTH, field_22790 / (float) CANVAS_HEIGHT);
        canvasScaleX = fit;
        canvasScaleY = fit;
        originX = Math.round((field_22789 - CANVAS_WIDTH * canvasScaleX) / 2f);
        originY = Math.round((field_22790 - CANVAS_HEIGHT * canvasScaleY) / 2f);
    }

    /**
     * The category bar plus the save and quit buttons, in canvas units. Each category button
     * re-opens the selected category via {@link NpcEditorNavigator}, committing this screen's slots
     * first.
     */
    protected void addCategoryButtons() {
        // Raw canvas units with no screenX conversion. Widgets are drawn under the canvas
        // transform and receive canvas-unit mouse coordinates.
        addCategoryButton(3, 3, 36, 7, "screen.ultimate-npc.category.general", NpcEditorCategory.GENERAL);
        addCategoryButton(3, 17, 36, 7, "screen.ultimate-npc.category.inventory", NpcEditorCategory.INVENTORY);
        addCategoryButton(3, 31, 36, 7, "screen.ultimate-npc.category.trade", NpcEditorCategory.TRADE);
        addCategoryButton(3, 44, 36, 7, "screen.ultimate-npc.category.faction", NpcEditorCategory.FACTION);
        addCategoryButton(3, 58, 36, 7, "screen.ultimate-npc.category.dialogue", NpcEditorCategory.DIALOGUE);
        addCategoryButton(3, 72, 36, 7, "screen.ultimate-npc.category.quests", NpcEditorCategory.QUESTS);
        method_37063(new ButtonWithTexture(3, 182, 40, 7, class_2561.method_43471("screen.ultimate-npc.save"), this::onSave).setAnimated(false));
        method_37063(new ButtonWithTexture(30, 167, 9, 7, class_2561.method_43470("X"), this::onQuit).setAnimated(false));
    }

    private void addCategoryButton(int px, int py, int w, int h, String key, NpcEditorCategory category) {
        method_37063(new ButtonWithTexture(px, py, w, h, class_2561.method_43471(key),
                () -> navigate(category)).setAnimated(false));
    }

    protected void navigate(NpcEditorCategory category) {
        // Commit first so the screen opened next reads the current slot contents from the shared
        // draft.
        commitSlotsToDraft();
        NpcEditorNavigator.open(entityId, category, draft());
    }

    /**
     * Bottom-left SAVE: commit live edits, persist the draft, clear the session, and close. A
     * number in the draft that does not parse sends nothing and keeps the screen open.
     */
    protected void onSave() {
        // draft() reads from the session, so the draft must be committed and saved before
        // NpcEditorSession.end().
        commitSlotsToDraft();
        if (!draft().saveData()) return;
        NpcEditorSession.end();
        method_25419();
    }

    /** QUIT: discard the draft (nothing is saved), clear the session, and close. */
    protected void onQuit() {
        NpcEditorSession.end();
        method_25419();
    }

    /** Converts a real mouse coordinate into canvas units. */
    protected int virtualX(double mouseX) { return (int) ((mouseX - originX) / canvasScaleX); }
    /**
     * The int cast truncates toward zero. Example: originX 44, scale 2, mouseX 100 gives (100 -
     * 44) / 2 = 28.
     */
    protected int virtualY(double mouseY) { return (int) ((mouseY - originY) / canvasScaleY); }

    /**
     * Left empty. The background is drawn inside method_25394 under the canvas transform instead.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Widgets are laid out in canvas units, so the super call gets the mouse position in those
        // units.
        double vmx = (mouseX - originX) / canvasScaleX;
        double vmy = (mouseY - originY) / canvasScaleY;

        // Push and pop must stay paired. Everything up to the pop is drawn translated to the
        // origin and scaled.
        context.method_51448().method_22903();
        context.method_51448().method_46416(originX, originY, 0);
        context.method_51448().method_22905(canvasScaleX, canvasScaleY, 1f);

        context.method_25290(backgroundTexture(), 0, 0, 0, 0, CANVAS_WIDTH, CANVAS_HEIGHT, 256, 256);

        super.method_25394(context, (int) vmx, (int) vmy, delta);

        context.method_51448().method_22909();
        // Hover tooltip drawn at real GUI scale so it isn't stretched by the canvas.
        method_2380(context, mouseX, mouseY);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // Map real mouse events into canvas units before vanilla hit-tests slots/buttons.
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return super.method_25402((mouseX - originX) / canvasScaleX, (mouseY - originY) / canvasScaleY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return super.method_25406((mouseX - originX) / canvasScaleX, (mouseY - originY) / canvasScaleY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drag deltas are scaled as well. A 10-pixel drag at scale 2 moves 5 canvas units.
        return super.method_25403((mouseX - originX) / canvasScaleX, (mouseY - originY) / canvasScaleY, button,
                deltaX / canvasScaleX, deltaY / canvasScaleY);
    }
}
