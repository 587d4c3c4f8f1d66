/*
 * Quest condition for arriving within a radius of a block position. It counts as one required
 * step, so a single progress point meets it. It stores x, y, z and radius as integers in NBT after
 * the base type key.
 */
package fr.torrovio.npc.util.quest.condition;

import net.minecraft.class_2487;

public class ReachCondition extends QuestCondition {

    private int x, y, z, radius;

    /**
     * Empty form used by QuestCondition.fromNbt; the coordinates stay 0 until readNbt runs.
     */
    public ReachCondition() {
        super(QuestConditionType.REACH);
    }

    public ReachCondition(int x, int y, int z, int radius) {
        super(QuestConditionType.REACH);
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public int getRadius() { return radius; }

    @Override
    public int getRequired() {
        return 1;
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        nbt.method_10569("x", x);
        nbt.method_10569("y", y);
        nbt.method_10569("z", z);
        nbt.method_10569("radius", radius);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        super.readNbt(nbt);
        this.x = nbt.method_10550("x");
        this.y = nbt.method_10550("y");
        this.z = nbt.method_10550("z");
        this.radius = nbt.method_10550("radius");
    }
}
