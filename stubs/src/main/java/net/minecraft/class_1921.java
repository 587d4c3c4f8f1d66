// Stand-in for Minecraft's RenderLayer (class_1921): the layers a renderer asks for; nothing draws
// them here.
package net.minecraft;

public class class_1921 {
    private class_1921() {}

    public static class_1921 method_29379(class_2960 texture) { return new class_1921(); }
    public static class_1921 method_23578(class_2960 texture) { return new class_1921(); }
    public static class_1921 method_23287(class_2960 texture) { return new class_1921(); }
}
