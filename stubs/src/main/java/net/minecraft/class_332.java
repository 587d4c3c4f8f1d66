// Stand-in for Minecraft's DrawContext (class_332): draws nothing; keeps the matrix stack.
package net.minecraft;

public class class_332 {
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() { return matrices; }

    /**
     * These drawing methods have empty bodies, unlike Minecraft, which draws textures, fills,
     * items and text.
     */
    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {}
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {}
    public void method_25294(int x1, int y1, int x2, int y2, int color) {}
    public void method_49601(int x, int y, int width, int height, int color) {}
    public void method_51427(class_1799 stack, int x, int y) {}
    public void method_51431(class_327 textRenderer, class_1799 stack, int x, int y) {}
    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {}
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) { return x + textRenderer.method_27525(text); }
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {}
    public int method_25303(class_327 textRenderer, String text, int x, int y, int color) { return x + textRenderer.method_1727(text); }
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {}
}
