/*
 * Base of every quest condition. It keeps the condition type and decides whether a progress count
 * meets the subclass's required value. It rebuilds a concrete subclass from NBT by reading the
 * stored type name, creating the matching empty instance and letting that instance's readNbt load
 * the rest.
 */
package fr.torrovio.npc.util.quest.condition;

import net.minecraft.class_2487;

public abstract class QuestCondition {
    
    private QuestConditionType type;

    public QuestCondition(QuestConditionType type) {
        this.type = type;
    }

    public QuestConditionType getType() {
        return type;
    }

    public abstract int getRequired();

    /**
     * Progress equal to the requirement counts, e.g. progress 3 meets a requirement of 3.
     */
    public boolean isMet(int progress) {
        return progress >= getRequired();
    }

    public static QuestCondition fromNbt(class_2487 nbt) {
        QuestConditionType type = QuestConditionType.valueOf(nbt.method_10558("conditionType"));
        QuestCondition condition = switch (type) {
            case KILL -> new KillCondition();
            case ITEM_GIVE -> new ItemGiveCondition();
            case TALK -> new TalkCondition();
            case REACH -> new ReachCondition();
        };
        condition.readNbt(nbt);
        return condition;
    }

    public void writeNbt(class_2487 nbt) {
        nbt.method_10582("conditionType", type.name());
    }

    public void readNbt(class_2487 nbt) {
        this.type = QuestConditionType.valueOf(nbt.method_10558("conditionType"));
    }
}
