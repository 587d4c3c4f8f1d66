// Stand-in for Minecraft's EntityModelLoader (class_5599): gives empty model parts.
package net.minecraft;

public class class_5599 {
    public class_630 method_32072(class_5601 layer) { return new class_630(); }
}
