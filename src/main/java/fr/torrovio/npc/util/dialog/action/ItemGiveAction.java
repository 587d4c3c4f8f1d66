/*
 * Holds a list of ItemGive entries and, when executed, hands the player one new stack per entry,
 * built from that entry's item with its amount. The list is stored as a child list under items,
 * each entry written by ItemGive.writeNbt and rebuilt by ItemGive.readNbt.
 */
package fr.torrovio.npc.util.dialog.action;

import fr.torrovio.npc.util.item.ItemGive;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

/**
 * An action that gives one or more items to the player.
 */
public class ItemGiveAction extends Action {

    /**
     * Set here, so addItem works on an instance from either constructor; setItems swaps in the
     * caller's list, which is then shared with this action.
     */
    private List<ItemGive> items = new ArrayList<>();

    public ItemGiveAction(boolean executeOnClick) {
        super(executeOnClick, ActionType.ITEM_GIVE);
    }

    public ItemGiveAction() {
        super(false, ActionType.ITEM_GIVE);
    }

    /** Adds a single item to the list of items to give. */
    public void addItem(ItemGive item) {
        this.items.add(item);
    }

    /** Sets the full list of items to give. */
    public void setItems(List<ItemGive> items) {
        this.items = items;
    }

    @Override
    public void execute(class_1657 player) {
        for (ItemGive item : this.items) {
            // Entries are handled in list order, with one call per entry, so two entries for the
            // same item produce two separate stacks.
            player.method_7270(item.getItem().method_7854().method_46651(item.getAmount()));
        }
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        class_2499 list = new class_2499();
        for (ItemGive itemGive : this.items) {
            list.add(itemGive.writeNbt());
        }
        nbt.method_10566("items", list);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        super.readNbt(nbt);
        // A fresh list makes reading replace earlier entries rather than add to them.
        this.items = new ArrayList<>();
        class_2499 list = nbt.method_10554("items", 10);
        for (int i = 0; i < list.size(); i++) {
            this.items.add(ItemGive.readNbt(list.method_10602(i)));
        }
    }

}
