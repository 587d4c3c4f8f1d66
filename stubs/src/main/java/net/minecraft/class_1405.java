// Stand-in for Minecraft's TrackTargetGoal (class_1405): keeps the mob's target while it stays a
// valid target within follow range.
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1405 extends class_1352 {
    protected final class_1308 field_6660;

    /**
     * Both flags are ignored; Minecraft's goal uses them to drop unseen or unreachable targets.
     */
    protected class_1405(class_1308 mob, boolean checkVisibility, boolean checkNavigable) {
        this.field_6660 = mob;
        method_6265(EnumSet.of(class_4134.field_18408));
    }

    protected double followRange() {
        class_1324 range = field_6660.method_5996(class_5134.field_23717);
        return range != null ? range.method_6194() : 16.0;
    }

    @Override
    public boolean method_6266() {
        class_1309 target = field_6660.method_5968();
        return target != null && target.method_5805()
                && field_6660.method_19538().method_1025(target.method_19538()) <= followRange() * followRange();
    }

    @Override
    public void method_6270() {
        field_6660.method_5980(null);
    }
}
