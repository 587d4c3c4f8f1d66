// Stand-in for Minecraft's DataComponentTypes (class_9334): the one component the mod uses.
package net.minecraft;

public final class class_9334 {
    private class_9334() {}

    /** Custom data: a compound kept on the stack. */
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
}
