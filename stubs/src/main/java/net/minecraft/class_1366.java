// Stand-in for Minecraft's MeleeAttackGoal (class_1366): walks to the target and hits it when in
// reach, once every 20 ticks.
package net.minecraft;

import java.util.EnumSet;

public class class_1366 extends class_1352 {
    private static final int COOLDOWN = 20;

    protected final class_1314 field_6503;
    private final double speed;
    private int cooldown;

    /**
     * The third argument is ignored here, unlike in Minecraft's goal.
     */
    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
        this.field_6503 = mob;
        this.speed = speed;
        method_6265(EnumSet.of(class_4134.field_18405, class_4134.field_18406));
    }

    /**
     * Needs only a living target; Minecraft's goal also waits between checks and needs a path or
     * reach.
     */
    @Override
    public boolean method_6264() {
        class_1309 target = field_6503.method_5968();
        return target != null && target.method_5805();
    }

    @Override
    public boolean method_6266() {
        class_1309 target = field_6503.method_5968();
        return target != null && target.method_5805();
    }

    @Override
    public void method_6269() {
        field_6503.method_5942().method_6335(field_6503.method_5968(), speed);
        cooldown = 0;
    }

    @Override
    public void method_6270() {
        class_1309 target = field_6503.method_5968();
        if (target != null && !target.method_5805()) field_6503.method_5980(null);
        field_6503.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        class_1309 target = field_6503.method_5968();
        if (target == null) return;
        if (!field_6503.method_5942().method_23966()) field_6503.method_5942().method_6335(target, speed);
        cooldown = Math.max(cooldown - 1, 0);
        double reach = field_6503.method_5864().method_18386().field_18067() * 2.0 + target.method_5864().method_18386().field_18067();
        if (cooldown == 0 && field_6503.method_19538().method_1025(target.method_19538()) <= reach * reach) {
            cooldown = COOLDOWN;
            field_6503.method_6121(target);
        }
    }
}
