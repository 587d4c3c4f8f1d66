/*
 * Dropdown selector over a list of options. The header shows the current option and an arrow;
 * clicking it toggles an open list of up to seven 16-pixel rows with a 12-pixel scroll column on
 * the right. The open list is not drawn by the widget's own render method; the owning screen must
 * call renderExpandedList itself, and getTotalHeight tells it how much space the open list takes.
 * Mouse clicks and wheel events change selectedIndex, expanded and scrollOffset, which both render
 * methods read. Choosing a row closes the list and passes the option to onSelect.
 */
package fr.torrovio.screen.widget;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

/**
 * Flat-style dropdown widget.
 *
 * <p>The collapsed header is drawn by the widget itself; the open list is
 * drawn separately by {@link #renderExpandedList}.</p>
 */
@Environment(EnvType.CLIENT)
public class DropdownWidget<T> extends class_339 {

    private static final int ITEM_HEIGHT   = 16;
    /**
     * The open list is always VISIBLE_ROWS × ITEM_HEIGHT = 112 pixels tall, even with fewer
     * options; unused rows show plain background.
     */
    private static final int VISIBLE_ROWS  = 7;
    private static final int SCROLL_BTN_W  = 12;

    private final class_327               textRenderer;
    private final List<T>                 options;
    private final Function<T, class_2561> toText;
    private final Consumer<T>             onSelect;

    /**
     * Index into options. It is 0 when the initial value is absent, and it is valid only while
     * options is non-empty.
     */
    private int     selectedIndex;
    private boolean expanded    = false;
    /**
     * Index of the first visible row. It is clamped to 0..size-7, for example 0..3 for 10 options.
     */
    private int     scrollOffset = 0;

    public DropdownWidget(
            class_327 textRenderer,
            int x, int y, int width, int height,
            class_2561 label,
            List<T> options,
            Function<T, class_2561> toText,
            T initial,
            Consumer<T> onSelect
    ) {
        super(x, y, width, height, label);
        this.textRenderer = textRenderer;
        this.options      = options;
        this.toText       = toText;
        this.onSelect     = onSelect;
        // indexOf gives -1 for an unknown or null initial value, and max turns that into 0.
        this.selectedIndex = Math.max(0, options.indexOf(initial));
    }

    // ── render collapsed label ─────────────────────────────────────────────────

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();

        int bgColor = method_49606() ? 0xFF555555 : 0xFF333333;
        ctx.method_25294(x, y, x + w, y + h, bgColor);
        ctx.method_49601(x, y, w, h, 0xFFAAAAAA);

        // With an empty option list the header shows "-".
        T selected = options.isEmpty() ? null : options.get(selectedIndex);
        String label = selected == null ? "-" : toText.apply(selected).getString();
        // Trims the text to width minus 14 so it leaves room for the 4-pixel left pad and the
        // arrow drawn 10 pixels from the right edge.
        label = textRenderer.method_27523(label, w - 14);
        // (h - 8) / 2 centres 8-pixel text vertically; for h = 20 the text starts 6 pixels down.
        ctx.method_25303(textRenderer, label, x + 4, y + (h - 8) / 2, 0xFFFFFF);

        String arrow = expanded ? "▲" : "▼";
        ctx.method_25303(textRenderer, arrow, x + w - 10, y + (h - 8) / 2, 0xFFAAAAAA);
    }

    // ── render expanded list ──────────────────────────────────────────────────

    public void renderExpandedList(class_332 ctx, int mouseX, int mouseY) {
        // Returns at once when the list is closed or empty, so the caller can invoke this every
        // frame.
        if (!expanded || options.isEmpty()) return;

        int x       = method_46426();
        int y       = method_46427();
        int w       = method_25368();
        int h       = method_25364();
        int listY   = y + h;
        int listW   = w - SCROLL_BTN_W;
        // Example: 10 options scrolled to offset 3 draw rows 3 through 9.
        int visEnd  = Math.min(scrollOffset + VISIBLE_ROWS, options.size());
        int listH   = VISIBLE_ROWS * ITEM_HEIGHT;

        // background
        ctx.method_25294(x, listY, x + w, listY + listH, 0xFF222222);
        ctx.method_49601(x, listY, w, listH, 0xFFAAAAAA);

        // rows
        for (int i = scrollOffset; i < visEnd; i++) {
            // Rows are placed relative to the first visible row, so row scrollOffset always sits
            // directly under the header.
            int itemY    = listY + (i - scrollOffset) * ITEM_HEIGHT;
            boolean hover = mouseX >= x && mouseX < x + listW
                    && mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT;
            boolean sel   = (i == selectedIndex);
            if      (sel)   ctx.method_25294(x, itemY, x + listW, itemY + ITEM_HEIGHT, 0xFF446688);
            else if (hover) ctx.method_25294(x, itemY, x + listW, itemY + ITEM_HEIGHT, 0xFF444444);

            String label = textRenderer.method_27523(toText.apply(options.get(i)).getString(), listW - 8);
            ctx.method_25303(textRenderer, label, x + 4, itemY + 4, sel ? 0xFFFFFF55 : 0xFFFFFFFF);
        }

        // scrollbar background and scroll-up button
        int btnX = x + listW;
        ctx.method_25294(btnX, listY, btnX + SCROLL_BTN_W, listY + listH, 0xFF111111);
        // The up button is drawn dimmed once the list is already at the top.
        boolean canUp = scrollOffset > 0;
        ctx.method_25294(btnX, listY, btnX + SCROLL_BTN_W, listY + ITEM_HEIGHT, canUp ? 0xFF555555 : 0xFF333333);
        ctx.method_25300(textRenderer, "▲", btnX + SCROLL_BTN_W / 2, listY + 4, canUp ? 0xFFFFFFFF : 0xFF777777);

        // scroll-down button
        boolean canDown = scrollOffset + VISIBLE_ROWS < options.size();
        // The down button occupies the last 16 pixels of the list height, at the same x as the up
        // button.
        int btnBotY = listY + listH - ITEM_HEIGHT;
        ctx.method_25294(btnX, btnBotY, btnX + SCROLL_BTN_W, btnBotY + ITEM_HEIGHT, canDown ? 0xFF555555 : 0xFF333333);
        ctx.method_25300(textRenderer, "▼", btnX + SCROLL_BTN_W / 2, btnBotY + 4, canDown ? 0xFFFFFFFF : 0xFF777777);

        // scroll-thumb
        if (options.size() > VISIBLE_ROWS) {
            int trackH  = listH - ITEM_HEIGHT * 2;
            // The thumb height is proportional to the visible fraction, with a floor of 8. The
            // track is 112 - 32 = 80 pixels, so 20 options give 80 × 7 / 20 = 28.
            int thumbH  = Math.max(8, trackH * VISIBLE_ROWS / options.size());
            // The divisor is at least 1, because this block only runs when there are more options
            // than VISIBLE_ROWS. The thumb moves over the track less its own height, so at the
            // bottom it ends where the track does.
            int thumbY  = listY + ITEM_HEIGHT + (trackH - thumbH) * scrollOffset / (options.size() - VISIBLE_ROWS);
            ctx.method_25294(btnX + 2, thumbY, btnX + SCROLL_BTN_W - 2, thumbY + thumbH, 0xFF888888);
        }

    }

    // ── input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Only button 0 is handled; any other button returns false right away.
        if (button != 0) return false;
        int x = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();

        // click collapsed header
        if (mx >= x && mx < x + w && my >= y && my < y + h) {
            expanded = !expanded;
            // Clamps scrollOffset on every toggle. With 7 or fewer options the upper bound is
            // negative, so max yields 0.
            scrollOffset = Math.max(0, Math.min(scrollOffset, options.size() - VISIBLE_ROWS));
            // Plays the widget's click sound through the client's sound manager.
            method_25354(class_310.method_1551().method_1483());
            return true;
        }

        if (expanded) {
            int listY = y + h;
            int listW = w - SCROLL_BTN_W;
            int btnX  = x + listW;
            int listH = VISIBLE_ROWS * ITEM_HEIGHT;

            // scroll-up
            if (mx >= btnX && mx < btnX + SCROLL_BTN_W && my >= listY && my < listY + ITEM_HEIGHT) {
                // The scroll buttons are tested before the row area; since they lie outside listW
                // the two areas never overlap.
                scroll(-1); return true;
            }
            // scroll-down
            if (mx >= btnX && mx < btnX + SCROLL_BTN_W && my >= listY + listH - ITEM_HEIGHT && my < listY + listH) {
                scroll(1); return true;
            }
            // item click
            if (mx >= x && mx < x + listW && my >= listY && my < listY + listH) {
                // Row example: a click 37 pixels below listY with scrollOffset 2 gives 37 / 16 =
                // 2, plus 2, which is row 4. Clicks on empty rows below the last option fail the
                // bound check.
                int row = (int) ((my - listY) / ITEM_HEIGHT) + scrollOffset;
                if (row >= 0 && row < options.size()) {
                    selectedIndex = row;
                    expanded = false;
                    onSelect.accept(options.get(selectedIndex));
                    method_25354(class_310.method_1551().method_1483());
                    return true;
                }
            }
            // click outside → collapse
            if (!(mx >= x && mx < x + w && my >= listY && my < listY + listH)) {
                // A click in the scroll column between the two buttons falls inside this
                // rectangle, so the list stays open. Any click outside the header and the list
                // closes it. The method still returns false, so other widgets can handle that same
                // click.
                expanded = false;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmount, double vAmount) {
        // The wheel acts only while the list is open and the pointer is over the list area, scroll
        // column included.
        if (!expanded) return false;
        int x     = method_46426(), y = method_46427(), w = method_25368(), h = method_25364();
        int listY = y + h;
        if (mx >= x && mx < x + w && my >= listY && my < listY + VISIBLE_ROWS * ITEM_HEIGHT) {
            // signum turns any wheel amount into a one-row step; a positive vAmount moves toward
            // earlier rows.
            scroll((int) -Math.signum(vAmount));
            return true;
        }
        return false;
    }

    private void scroll(int delta) {
        // Clamps to 0..size-7; with 7 or fewer options the result is always 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset + delta, options.size() - VISIBLE_ROWS));
    }

    // ── public API ────────────────────────────────────────────────────────────

    public T getSelected() {
        // Uses the same empty-list guard as the header: it returns null when there are no options.
        return options.isEmpty() ? null : options.get(selectedIndex);
    }

    public void setSelected(T value) {
        int idx = options.indexOf(value);
        // Values not in the list are ignored and the current selection is kept; onSelect is not
        // called here in either case.
        if (idx >= 0) selectedIndex = idx;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Total height including the expanded list when it is open. */
    public int getTotalHeight() {
        // Adds the fixed 112-pixel list height only while the list is open.
        return expanded ? method_25364() + VISIBLE_ROWS * ITEM_HEIGHT : method_25364();
    }

    @Override
    protected void method_47399(class_6382 nb) {
        this.method_37021(nb);
    }
}
