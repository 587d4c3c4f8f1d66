// Stand-in for Minecraft's ItemGroups (class_7706): the item group key the mod adds to.
package net.minecraft;

public final class class_7706 {
    private class_7706() {}

    public static final class_5321<class_1761> field_41060 = class_5321.method_29179(class_7924.ITEM_GROUP, new class_2960("minecraft", "tools_and_utilities"));
}
