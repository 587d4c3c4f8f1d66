package fr.torrovio.npc.util.dialog.action;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

/**
 * Represents an action that can be executed on a dialog interaction.
 * Supports NBT-based persistence and click-triggered execution.
 */
public abstract class Action {

    private boolean executeOnClick;
    private ActionType actionType;

    /**
     * Reads an Action instance from NBT data.
     *
     * @param nbt The NBT tag containing the action data.
     * @return The deserialized Action.
     */
    public static Action fromNbt(class_2487 nbt) {
        // The stored name must match an ActionType constant exactly, because valueOf throws
        // IllegalArgumentException for any other name.
        ActionType type = ActionType.valueOf(nbt.method_10558("actionType"));
        // The switch has no default, so every new ActionType constant needs a case here or this
        // stops compiling.
        Action action = switch (type) {
            case HEAL             -> new HealAction();
            case CHANGE_FACTION   -> new ChangeFactionAction();
            case ITEM_GIVE        -> new ItemGiveAction();
            case QUEST            -> new QuestAction();
        };
        // The subclass readNbt fills its own fields after first calling this class's readNbt.
        action.readNbt(nbt);
        return action;
    }

    public Action(boolean executeOnClick, ActionType actionType) {
        this.executeOnClick = executeOnClick;
        this.actionType = actionType;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public boolean isExecuteOnClick() {
        return executeOnClick;
    }

    /**
     * Executes this action for the given player.
     *
     * @param player The player to execute the action on.
     */
    public abstract void execute(class_1657 player);

    /**
     * Subclasses call this first, so their keys share the tag with "actionType", which fromNbt
     * needs to pick the subclass.
     */
    public void writeNbt(class_2487 nbt) {
        nbt.method_10556("executeOnClick", executeOnClick);
        nbt.method_10582("actionType", actionType.name());
    }

    public void readNbt(class_2487 nbt) {
        this.executeOnClick = nbt.method_10577("executeOnClick");
        this.actionType = ActionType.valueOf(nbt.method_10558("actionType"));
    }

}
