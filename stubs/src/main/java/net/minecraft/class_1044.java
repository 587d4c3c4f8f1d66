// Stand-in for Minecraft's AbstractTexture (class_1044): no GPU here.
package net.minecraft;

public class class_1044 {
    /** Texture filtering; nothing is drawn here. */
    public void method_4527(boolean blur, boolean mipmap) {}
}
