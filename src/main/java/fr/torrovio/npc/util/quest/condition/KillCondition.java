/*
 * Quest condition that counts kills of one entity type, given as a string id, against a fixed
 * required count. Both values are written to and read from NBT under "entityTypeId" and
 * "required", after the base type key.
 */
package fr.torrovio.npc.util.quest.condition;

import net.minecraft.class_2487;

public class KillCondition extends QuestCondition {

    private String entityTypeId;
    private int required;

    /**
     * Left empty for QuestCondition.fromNbt, which fills the fields through readNbt.
     */
    public KillCondition() {
        super(QuestConditionType.KILL);
    }

    public KillCondition(String entityTypeId, int required) {
        super(QuestConditionType.KILL);
        this.entityTypeId = entityTypeId;
        this.required = required;
    }

    public String getEntityTypeId() {
        return entityTypeId;
    }

    @Override
    public int getRequired() {
        return required;
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        nbt.method_10582("entityTypeId", entityTypeId);
        nbt.method_10569("required", required);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        super.readNbt(nbt);
        this.entityTypeId = nbt.method_10558("entityTypeId");
        this.required = nbt.method_10550("required");
    }
}
