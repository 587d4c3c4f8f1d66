// Stand-in for Minecraft's TargetPredicate (class_4051): a living, attackable target in range that
// passes an optional predicate.
package net.minecraft;

import java.util.function.Predicate;

public class class_4051 {
    private double maxDistance = -1;
    private Predicate<class_1309> predicate;

    public class_4051 method_18420(Predicate<class_1309> predicate) {
        this.predicate = predicate;
        return this;
    }

    public class_4051 method_18418(double maxDistance) {
        this.maxDistance = maxDistance;
        return this;
    }

    /**
     * Tests only sameness, life, range and the predicate; Minecraft's also checks line of sight
     * and teams.
     */
    public boolean method_18419(class_1309 tester, class_1309 target) {
        if (target == tester || !target.method_5805()) return false;
        if (maxDistance > 0 && tester.method_19538().method_1025(target.method_19538()) > maxDistance * maxDistance) return false;
        return predicate == null || predicate.test(target);
    }
}
