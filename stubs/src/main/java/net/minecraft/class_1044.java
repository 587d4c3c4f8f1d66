// Stand-in for Minecraft's AbstractTexture (class_1044): no GPU here.
package net.minecraft;

public class class_1044 {
    private boolean blur, mipmap;

    public void method_4527(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }
}
