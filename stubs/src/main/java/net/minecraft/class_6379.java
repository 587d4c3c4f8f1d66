// Stand-in for Minecraft's Selectable (class_6379): narration selection, unused here.
package net.minecraft;

public interface class_6379 {
}
