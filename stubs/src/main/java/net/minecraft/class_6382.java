// Stand-in for Minecraft's NarrationMessageBuilder (class_6382): narration is not spoken here.
package net.minecraft;

public class class_6382 {
}
