package fr.torrovio.screen.edit;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.screen.utils.DraftNpcData;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;

/**
 * One category panel of the composite editor ({@link NpcEditMainScreen}).
 *
 *  - {@link #backgroundTexture()} is the panel's background, drawn stretched over the canvas.
 *  - Widgets are registered on the parent screen through {@link #add} and tracked so they can be
 *    removed again.
 */
@Environment(EnvType.CLIENT)
public abstract class NpcEditSubScreen {
    protected final NpcEditMainScreen parent;
    protected final NpcEntity entity;
    protected final DraftNpcData draftData;
    /**
     * Taken from the parent once, at construction.
     */
    protected final class_327 textRenderer;

    /** Widgets registered through {@link #add}, so they can be removed when the sub-screen changes. */
    protected final List<class_339> widgets = new ArrayList<>();

    protected NpcEditSubScreen(NpcEditMainScreen parent, NpcEntity entity, DraftNpcData draftData) {
        this.parent = parent;
        this.entity = entity;
        this.draftData = draftData;
        this.textRenderer = parent.getTextRenderer();
    }

    public abstract void init();

    public abstract void render(class_332 context, int mouseX, int mouseY, float delta);

    /** Background texture (assets/ultimate-npc/textures/screen/...), or null for none. */
    public class_2960 backgroundTexture() { return null; }

    /** Draws the background stretched from the canvas origin over the whole canvas. */
    public void renderBackgroundLayer(class_332 context) {
        final class_2960 texture = backgroundTexture();
        // With no texture nothing is drawn, and the parent draws no default background either.
        if (texture == null) return;
        // The canvas size in window pixels, e.g. 512x396 at scale 2. The 256x198 texture region is
        // stretched onto it.
        int w = Math.round(NpcEditMainScreen.CANVAS_WIDTH * parent.canvasScaleX);
        int h = Math.round(NpcEditMainScreen.CANVAS_HEIGHT * parent.canvasScaleY);
        context.method_25293(texture, parent.originX, parent.originY, w, h, 0, 0,
                NpcEditMainScreen.CANVAS_WIDTH, NpcEditMainScreen.CANVAS_HEIGHT,
                256, 256);
    }

    /** Called every client tick. */
    public void tick() {
    }

    /** Called before switching category or saving, so the sub-screen can write its edits to the draft. */
    public void saveDraft() {
    }

    /** Called when the parent screen is removed. */
    public void removed() {
    }

    /** Called right before the parent draws widgets. */
    public void onPreRender() {}

    /** Called right after the parent draws widgets. */
    public void onPostRender() {}

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** Remove every widget this sub-screen registered. */
    public void clearWidgets() {
        // Only widgets registered through add are removed. Anything added to the parent directly
        // stays.
        for (class_339 w : widgets) parent.removeWidget(w);
        widgets.clear();
    }

    @SuppressWarnings("UnusedReturnValue")
    protected <T extends class_339> T add(T widget) {
        // Tracked before registering, so clearWidgets can remove it later.
        widgets.add(widget);
        return parent.addWidget(widget);
    }
}
