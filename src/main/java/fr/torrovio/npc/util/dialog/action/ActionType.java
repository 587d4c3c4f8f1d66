package fr.torrovio.npc.util.dialog.action;

/**
 * Defines the different types of actions that can be triggered in a dialog.
 */
public enum ActionType {
    /**
     * Constants are saved by name, so renaming one breaks loading of saved dialogs.
     */
    ITEM_GIVE,
    QUEST,
    HEAL,
    CHANGE_FACTION
}
