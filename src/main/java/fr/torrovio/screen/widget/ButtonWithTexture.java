/*
 * Draws a clickable button made of up to three optional layers: a region cut from a 256×256
 * texture sheet, a square icon centred in the button, and a centred label. Pressing it runs the
 * supplied Runnable. The constructors fix the background and the label; withIcon and setAnimated
 * are chained afterwards and return the same instance. While animation is on and method_49606
 * reports true, all three layers shift one pixel up and left together, because each one is drawn
 * from the shifted dx and dy.
 */
package fr.torrovio.screen.widget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4264;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public class ButtonWithTexture extends class_4264 {

    /**
     * Full sheet size passed to the draw call, so u and v are read as pixel offsets into a 256×256
     * image.
     */
    private static final int TEXTURE_SIZE = 256;
    /**
     * Serves as the default labelScale and as a marker. When labelScale equals it exactly, the
     * label is auto-fitted to the button. It is also the fallback when the fitted scale comes out
     * non-positive.
     */
    private static final float LABEL_SCALE = 0.5f;

    private final class_2960 texture;
    private final int u, v;
    private final Runnable onPress;
    private final class_2561 label;
    private final float labelScale;

    /**
     * Stays null until withIcon is called, and the icon layer is skipped while it is null.
     */
    private class_2960 icon;
    private int iconSize;
    private int iconSource;

    private boolean animated = true;

    public ButtonWithTexture(int x, int y, int width, int height, class_2561 label, Runnable onPress) {
        this(x, y, width, height, 0, 0, null, label, onPress);
    }

    public ButtonWithTexture(int x, int y, int width, int height, int u, int v, class_2960 texture, Runnable onPress) {
        this(x, y, width, height, u, v, texture, null, onPress);
    }

    public ButtonWithTexture(int x, int y, int width, int height, int u, int v, class_2960 texture, class_2561 label, Runnable onPress) {
        // The parent gets an empty text when label is null, but the field keeps the null. That
        // null is what makes the render method skip the label layer.
        super(x, y, width, height, label == null ? class_2561.method_43473() : label);
        this.u = u;
        this.v = v;
        this.texture = texture;
        this.label = label;
        this.labelScale = LABEL_SCALE;
        this.onPress = onPress;
    }

    /**
     * Passing exactly 0.5f here still gives auto-fit, because the render method compares
     * labelScale to LABEL_SCALE rather than checking which constructor ran.
     */
    public ButtonWithTexture(int x, int y, int width, int height, int u, int v,
                             class_2960 texture, class_2561 label, float labelScale, Runnable onPress) {
        super(x, y, width, height, label == null ? class_2561.method_43473() : label);
        this.u = u;
        this.v = v;
        this.texture = texture;
        this.label = label;
        this.labelScale = labelScale;
        this.onPress = onPress;
    }

    // ── Fluent setters ────────────────────────────────────────────────────────

    public ButtonWithTexture withIcon(class_2960 icon, int iconSize, int iconSource) {
        this.icon = icon;
        this.iconSize = iconSize;
        this.iconSource = iconSource;
        return this;
    }

    public ButtonWithTexture setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // The hover shift applies only while animated is true, and it moves dx and dy by -1 each.
        boolean shift = animated && method_49606();
        int dx = this.method_46426() + (shift ? -1 : 0);
        int dy = this.method_46427() + (shift ? -1 : 0);

        if (texture != null) {
            context.method_25290(texture,
                    dx, dy,
                    u, v,
                    this.method_25368(), this.method_25364(),
                    TEXTURE_SIZE, TEXTURE_SIZE);
        }

        if (icon != null) {
            // Centring example: a 20-wide button with a 16-pixel icon gives ix = dx + 2. Integer
            // division rounds an odd gap down, so the extra pixel goes to the right side.
            int ix = dx + (this.method_25368() - iconSize) / 2;
            int iy = dy + (this.method_25364() - iconSize) / 2;

            // Both the source region and the texture size are iconSource on each side, so the
            // whole square image is scaled to iconSize×iconSize.
            context.method_25293(icon,
                    ix, iy,
                    iconSize, iconSize,
                    0f, 0f,
                    iconSource, iconSource, iconSource, iconSource);
        }

        if (label != null) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            int textWidth = textRenderer.method_27525(label);
            int textHeight = textRenderer.field_2000;

            // A label that measures zero width is not drawn, which also keeps the fit division
            // below from dividing by zero.
            if (textWidth > 0) {
                // The default scale means "fit the label inside the button"
                float scale;
                if (labelScale == LABEL_SCALE) {
                    float padding = 2f;
                    float maxW = this.method_25368() - padding;
                    float maxH = this.method_25364() - padding;
                    // Fit example: a 40×12 button, text 60 wide and font height 9 give min(38/60,
                    // 10/9) ≈ 0.63, so width is the limit here.
                    scale = Math.min(maxW / textWidth, maxH / textHeight);
                } else {
                    scale = labelScale;
                }
                // A button 2 pixels or less on either side makes the fit zero or negative, so 0.5
                // is used instead.
                if (scale <= 0) {
                    scale = LABEL_SCALE;
                }

                // The transform is pushed and popped around the label, so the move to the button
                // centre and the scaling do not carry over to later drawing.
                context.method_51448().method_22903();
                context.method_51448().method_46416(dx + this.method_25368() / 2f, dy + this.method_25364() / 2f, 0f);
                context.method_51448().method_22905(scale, scale, 1f);
                // After the move to the centre, x = 0 with centred drawing and y = -textHeight/2
                // centre the label both ways, and both offsets are scaled too.
                context.method_27534(textRenderer, label, 0, -textHeight / 2, -1);
                context.method_51448().method_22909();
            }
        }
    }

    @Override
    public void method_25306() {
        // onPress is stored without a null check, so a null passed to a constructor fails only
        // here, at press time.
        onPress.run();
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
