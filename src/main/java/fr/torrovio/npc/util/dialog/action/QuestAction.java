/*
 * Assigns the stored quest id to a player through PlayerQuestManager, acting only for class_3222
 * players. The id can be null after the no-arg constructor or after reading a tag without questId.
 * In that case execute does nothing and writeNbt leaves the key out.
 */
package fr.torrovio.npc.util.dialog.action;

import fr.torrovio.npc.util.quest.PlayerQuestManager;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

/**
 * Action that assigns a quest to the player.
 */
public class QuestAction extends Action {

    private UUID questId;

    public QuestAction(boolean executeOnClick, UUID questId) {
        super(executeOnClick, ActionType.QUEST);
        this.questId = questId;
    }

    public QuestAction() {
        super(false, ActionType.QUEST);
    }

    public UUID getQuestId() {
        return questId;
    }

    @Override
    public void execute(class_1657 player) {
        if (!(player instanceof class_3222 serverPlayer)) return;
        if (questId != null)
            PlayerQuestManager.assignQuest(serverPlayer, questId);
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        if (questId != null) nbt.method_25927("questId", questId);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        super.readNbt(nbt);
        // The guarded read leaves questId unchanged when the key is absent, so a null id written
        // out comes back as null.
        if (nbt.method_25928("questId")) questId = nbt.method_25926("questId");
    }
}
