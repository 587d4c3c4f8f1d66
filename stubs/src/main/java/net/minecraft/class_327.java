// Stand-in for Minecraft's TextRenderer (class_327): fixed-width glyphs (6 units), 9 units high.
package net.minecraft;

public class class_327 {
    private static final int GLYPH = 6;

    public final int field_2000 = 9;

    public int method_27525(class_2561 text) { return method_1727(text.getString()); }

    public int method_1727(String text) { return text.length() * GLYPH; }

    public String method_27523(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / GLYPH)));
    }
}
