// Stand-in for Minecraft's EntityNavigation (class_1408): no pathfinding, the mob walks in a
// straight line over the flat world towards its target, at its movement speed times the goal's
// speed each tick.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_243 target;
    private class_1297 targetEntity;
    private double speed;

    public class_1408(class_1308 mob) {
        this.mob = mob;
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        return true;
    }

    public boolean method_6335(class_1297 entity, double speed) {
        this.targetEntity = entity;
        this.target = entity.method_19538();
        this.speed = speed;
        return true;
    }

    public void method_6340() {
        target = null;
        targetEntity = null;
    }

    public boolean method_23966() { return target != null; }

    /** A path to the block, which reaches it when its spot can be stood on. */
    public class_11 method_6348(class_2338 pos, int distance) {
        class_1937 world = mob.method_37908();
        boolean standable = world.method_8320(pos.method_10074()).method_26225() && world.method_8320(pos).method_26215();
        return new class_11(standable);
    }

    /** Moves the mob one step. */
    public void method_6360() {
        if (target == null) return;
        if (targetEntity != null) target = targetEntity.method_19538();
        double dx = target.field_1352 - mob.method_23317(), dz = target.field_1350 - mob.method_23321();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double step = mob.method_45325(class_5134.field_23719) * speed;
        if (dist <= Math.max(step, 0.5) && targetEntity == null) {
            mob.method_23327(target.field_1352, mob.method_23318(), target.field_1350);
            target = null;
            return;
        }
        if (dist < 1.0E-6) return;
        double move = Math.min(step, dist);
        mob.method_23327(mob.method_23317() + dx / dist * move, mob.method_23318(), mob.method_23321() + dz / dist * move);
        mob.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
    }
}
