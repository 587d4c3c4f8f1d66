// Stand-in for Minecraft's DamageTypes (class_8111): damage type keys.
package net.minecraft;

public final class class_8111 {
    private class_8111() {}

    /** Falling out of the world: the one type that still hurts an invincible NPC. */
    public static final class_5321<class_8110> field_42347 = key("out_of_world");
    public static final class_5321<class_8110> PLAYER_ATTACK = key("player_attack");
    public static final class_5321<class_8110> MOB_ATTACK = key("mob_attack");

    private static class_5321<class_8110> key(String id) {
        return class_5321.method_29179(class_7924.DAMAGE_TYPE, new class_2960("minecraft", id));
    }
}
