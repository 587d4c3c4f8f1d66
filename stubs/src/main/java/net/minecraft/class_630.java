// Stand-in for Minecraft's ModelPart (class_630): a part that can be hidden.
package net.minecraft;

public class class_630 {
    public boolean field_3665 = true;
}
