/*
 * Quest condition kinds, saved by name and matched in QuestCondition.fromNbt.
 */
package fr.torrovio.npc.util.quest.condition;

public enum QuestConditionType {
    KILL,
    ITEM_GIVE,
    TALK,
    REACH
}
