// Stand-in for Minecraft's PlayerEntity (class_1657): a named player with a 36-slot inventory, the
// open screen handler and its own one.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    static {
        class_5135.put(class_1299.field_6097, new class_5132.class_5133()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.1)
                .method_26868(class_5134.field_23721, 1.0)
                .method_26866());
    }

    private final String name;
    private final class_1661 inventory = new class_1661(this);
    public final class_1723 field_7498 = new class_1723(inventory);
    public class_1703 field_7512 = field_7498;

    protected class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    public class_1661 method_31548() { return inventory; }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }

    /** Gives a stack; what doesn't fit stays in the stack. */
    public boolean method_7270(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return inventory.method_5438(inventory.slotOf(slot));
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        inventory.method_5447(inventory.slotOf(slot), stack);
    }

    /** Closes the open screen handler, back to the player's own. */
    public void method_7346() {
        field_7512 = field_7498;
    }

    /** Hits an entity with this player's attack damage. */
    public boolean attack(class_1297 target) {
        return target.method_5643(new class_1282(class_8111.PLAYER_ATTACK, this), (float) method_45325(class_5134.field_23721));
    }

    /** Makes this player look at a point. */
    public void lookAt(double x, double y, double z) {
        class_243 eye = method_5836(1.0f);
        double dx = x - eye.field_1352, dy = y - eye.field_1351, dz = z - eye.field_1350;
        method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        method_36457((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    @Override
    public float method_5751() { return 1.62f; }

    /** A dead player stays in the world until it respawns. */
    @Override
    protected void method_6108() {}
}
