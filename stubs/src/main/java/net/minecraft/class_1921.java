// Stand-in for Minecraft's RenderLayer (class_1921): a layer drawing one texture.
package net.minecraft;

public class class_1921 {
    private final String kind;
    private final class_2960 texture;

    private class_1921(String kind, class_2960 texture) {
        this.kind = kind;
        this.texture = texture;
    }

    public static class_1921 method_29379(class_2960 texture) { return new class_1921("translucent", texture); }
    public static class_1921 method_23578(class_2960 texture) { return new class_1921("cutout", texture); }
    public static class_1921 method_23287(class_2960 texture) { return new class_1921("outline", texture); }
}
