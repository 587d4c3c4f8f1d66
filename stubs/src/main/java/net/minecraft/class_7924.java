// Stand-in for Minecraft's RegistryKeys (class_7924): the keys of the registries the mod names.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}

    /** The world registry key. */
    public static final class_5321<class_2378<class_1937>> field_41223 = class_5321.ofRegistry(new class_2960("minecraft", "dimension"));
    public static final class_5321<class_2378<class_8110>> DAMAGE_TYPE = class_5321.ofRegistry(new class_2960("minecraft", "damage_type"));
    public static final class_5321<class_2378<class_1761>> ITEM_GROUP = class_5321.ofRegistry(new class_2960("minecraft", "item_group"));
}
