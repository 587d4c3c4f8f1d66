// Stand-in for Minecraft's LookAtEntityGoal (class_1361): turns the mob towards the nearest entity
// of a class within range.
package net.minecraft;

import java.util.EnumSet;

public class class_1361 extends class_1352 {
    private final class_1308 mob;
    private final Class<? extends class_1309> targetClass;
    private final float range;
    private class_1309 target;

    public class_1361(class_1308 mob, Class<? extends class_1309> targetClass, float range) {
        this.mob = mob;
        this.targetClass = targetClass;
        this.range = range;
        method_6265(EnumSet.of(class_4134.field_18406));
    }

    /**
     * Starts whenever one is in range; Minecraft's starts on a random chance and stops after a set
     * time.
     */
    @Override
    public boolean method_6264() {
        target = mob.method_37908().closest(targetClass, mob, range, e -> true);
        return target != null;
    }

    @Override
    public void method_6268() {
        double dx = target.method_23317() - mob.method_23317(), dz = target.method_23321() - mob.method_23321();
        mob.field_6241 = (float) Math.toDegrees(Math.atan2(-dx, dz));
    }
}
