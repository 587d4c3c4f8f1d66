/*
 * Quest condition met by handing over items: its required progress is the amount held by the
 * wrapped ItemGive, and it saves and restores that ItemGive as a nested compound under "item",
 * next to the type key written by QuestCondition.
 */
package fr.torrovio.npc.util.quest.condition;

import fr.torrovio.npc.util.item.ItemGive;

import net.minecraft.class_2487;

public class ItemGiveCondition extends QuestCondition {

    private ItemGive item;

    public ItemGiveCondition() {
        super(QuestConditionType.ITEM_GIVE);
    }

    public ItemGiveCondition(ItemGive item) {
        super(QuestConditionType.ITEM_GIVE);
        this.item = item;
    }

    public ItemGive getItem() {
        return item;
    }

    @Override
    public int getRequired() {
        return item.getAmount();
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        nbt.method_10566("item", item.writeNbt());
    }

    @Override
    public void readNbt(class_2487 nbt) {
        super.readNbt(nbt);
        this.item = ItemGive.readNbt(nbt.method_10562("item"));
    }
}
