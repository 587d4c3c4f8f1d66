// Stand-in for Minecraft's MobEntity (class_1308): goal and target selectors, navigation, a
// target, melee attacks and its own equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    protected final class_1355 field_6185 = new class_1355();
    private final class_1408 navigation;
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        this.navigation = new class_1408(this);
        if (world != null && !world.field_9236) method_5959();
    }

    protected void method_5959() {}

    public class_1408 method_5942() { return navigation; }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }

    /** A melee hit on the target with this mob's attack damage. */
    public boolean method_6121(class_1297 target) {
        field_6252 = true;
        // No knockback or enchantment bonus is applied here, unlike Minecraft's melee attack.
        return target.method_5643(new class_1282(class_8111.MOB_ATTACK, this), (float) method_45325(class_5134.field_23721));
    }

    public boolean method_17326() { return false; }

    public boolean method_5931(class_1657 player) { return true; }

    /** What the mob does when a player right-clicks it. */
    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        // Goes straight to method_5992; Minecraft first handles leads and spawn eggs.
        return method_5992(player, hand);
    }

    @Override
    protected void tickAi() {
        // Unlike Minecraft, no move, look or jump control runs after navigation.
        field_6185.method_6275();
        field_6201.method_6275();
        navigation.method_6360();
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack == null ? class_1799.field_8037 : stack);
    }
}
