// Stand-in for Minecraft's PlayerScreenHandler (class_1723): the player's own handler, and the ids
// of the empty-slot icons.
package net.minecraft;

public class class_1723 extends class_1703 {
    public static final class_2960 field_21668 = new class_2960("minecraft", "textures/atlas/blocks.png");
    public static final class_2960 field_21669 = new class_2960("minecraft", "item/empty_armor_slot_helmet");
    public static final class_2960 field_21670 = new class_2960("minecraft", "item/empty_armor_slot_chestplate");
    public static final class_2960 field_21671 = new class_2960("minecraft", "item/empty_armor_slot_leggings");
    public static final class_2960 field_21672 = new class_2960("minecraft", "item/empty_armor_slot_boots");
    public static final class_2960 field_21673 = new class_2960("minecraft", "item/empty_armor_slot_shield");

    /**
     * Adds no slots and ignores the inventory; Minecraft's handler holds crafting, armor, main and
     * off-hand slots.
     */
    public class_1723(class_1661 inventory) {
        super(null, 0);
    }

    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
    @Override public boolean method_7597(class_1657 player) { return true; }
}
