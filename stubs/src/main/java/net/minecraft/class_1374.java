// Stand-in for Minecraft's EscapeDangerGoal (class_1374): a mob hurt recently runs a few blocks
// away from its attacker.
package net.minecraft;

import java.util.EnumSet;

public class class_1374 extends class_1352 {
    private static final double FLEE_DISTANCE = 6.0;

    protected final class_1314 field_6549;
    protected final double field_6548;

    public class_1374(class_1314 mob, double speed) {
        this.field_6549 = mob;
        this.field_6548 = speed;
        method_6265(EnumSet.of(class_4134.field_18405));
    }

    /**
     * Flees only an attacker, straight away from it; Minecraft's goal also flees fire and picks a
     * random nearby spot.
     */
    @Override
    public boolean method_6264() {
        return field_6549.method_6065() != null;
    }

    @Override
    public void method_6269() {
        class_1309 attacker = field_6549.method_6065();
        class_243 away = field_6549.method_19538().method_1020(attacker.method_19538()).method_1029();
        if (away.method_1033() == 0) away = new class_243(1, 0, 0);
        class_243 to = field_6549.method_19538().method_1019(away.method_1021(FLEE_DISTANCE));
        field_6549.method_5942().method_6337(to.field_1352, field_6549.method_23318(), to.field_1350, field_6548);
    }

    @Override
    public boolean method_6266() {
        return field_6549.method_5942().method_23966();
    }

    @Override
    public void method_6270() {
        field_6549.method_5942().method_6340();
    }
}
