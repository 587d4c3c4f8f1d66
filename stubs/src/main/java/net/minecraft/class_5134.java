// Stand-in for Minecraft's EntityAttributes (class_5134): the attributes the mod and the goals use.
package net.minecraft;

public final class class_5134 {
    private class_5134() {}

    public static final class_1320 field_23716 = new class_1320("max_health", true);
    public static final class_1320 field_23719 = new class_1320("movement_speed", true);
    public static final class_1320 field_23721 = new class_1320("attack_damage", false);
    public static final class_1320 field_23717 = new class_1320("follow_range", false);

}
