// Stand-in for Minecraft's ActiveTargetGoal (class_1400): now and then picks the nearest living
// entity of a class that passes its target predicate.
package net.minecraft;

import java.util.function.Predicate;

public class class_1400<T extends class_1309> extends class_1405 {
    protected final Class<T> field_6643;
    protected final int field_6641;
    protected class_4051 field_6642;
    private class_1309 found;

    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility,
                      boolean checkNavigable, Predicate<class_1309> targetPredicate) {
        super(mob, checkVisibility, checkNavigable);
        this.field_6643 = targetClass;
        this.field_6641 = reciprocalChance;
        this.field_6642 = new class_4051().method_18418(followRange()).method_18420(targetPredicate);
    }

    @Override
    public boolean method_6264() {
        if (field_6641 > 0 && field_6660.method_6051().method_43048(field_6641) != 0) return false;
        found = field_6660.method_37908().closest(field_6643, field_6660, followRange(), e -> field_6642.method_18419(field_6660, e));
        return found != null;
    }

    @Override
    public void method_6269() {
        // Unlike the game's ActiveTargetGoal, whose start also calls the superclass start after
        // setting the target, this stub only sets the target.
        field_6660.method_5980(found);
    }
}
