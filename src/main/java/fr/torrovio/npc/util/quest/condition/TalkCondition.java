/*
 * Quest condition met by talking to an NPC matched by name. One progress point satisfies it, and
 * the name is stored in NBT under "npcName" after the base type key.
 */
package fr.torrovio.npc.util.quest.condition;

import net.minecraft.class_2487;

public class TalkCondition extends QuestCondition {

    private String npcName;

    /**
     * The name stays null until readNbt fills it.
     */
    public TalkCondition() {
        super(QuestConditionType.TALK);
    }

    public TalkCondition(String npcName) {
        super(QuestConditionType.TALK);
        this.npcName = npcName;
    }

    public String getNpcName() {
        return npcName;
    }

    @Override
    public int getRequired() {
        return 1;
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        nbt.method_10582("npcName", npcName);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        super.readNbt(nbt);
        this.npcName = nbt.method_10558("npcName");
    }
}
