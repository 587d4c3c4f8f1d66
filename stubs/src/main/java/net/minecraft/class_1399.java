// Stand-in for Minecraft's RevengeGoal (class_1399): targets the entity that last hurt the mob.
package net.minecraft;

public class class_1399 extends class_1405 {
    private int lastAttackedTime;

    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
        super(mob, true, false);
    }

    @Override
    public boolean method_6264() {
        class_1309 attacker = field_6660.method_6065();
        return attacker != null && attacker.method_5805() && field_6660.method_6117() != lastAttackedTime;
    }

    @Override
    public void method_6269() {
        field_6660.method_5980(field_6660.method_6065());
        lastAttackedTime = field_6660.method_6117();
    }
}
