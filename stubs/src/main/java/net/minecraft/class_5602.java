// Stand-in for Minecraft's EntityModelLayers (class_5602): the player layers the NPC renderer uses.
package net.minecraft;

public final class class_5602 {
    private class_5602() {}

    public static final class_5601 field_27577 = new class_5601(new class_2960("minecraft", "player"), "main");
    public static final class_5601 field_27579 = new class_5601(new class_2960("minecraft", "player"), "inner_armor");
    public static final class_5601 field_27580 = new class_5601(new class_2960("minecraft", "player"), "outer_armor");
}
