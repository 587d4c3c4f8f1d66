/*
 * Tracks one player's progress on one quest as a list of counters, one per quest condition at the
 * same index, and saves the quest id with those counters as NBT.
 */
package fr.torrovio.npc.util.quest;

import fr.torrovio.api.ICustomDataType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;

public class PlayerQuestData implements ICustomDataType {
    private UUID questId;
    private List<Integer> progress;

    public PlayerQuestData() {
        this.progress = new ArrayList<>();
    }

    /**
     * Every counter starts at zero, e.g. conditionCount 3 gives [0, 0, 0].
     */
    public PlayerQuestData(UUID questId, int conditionCount) {
        this.questId = questId;
        this.progress = new ArrayList<>();
        for (int i = 0; i < conditionCount; i++) {
            progress.add(0);
        }
    }

    public UUID getQuestId() { return questId; }
    public List<Integer> getProgress() { return progress; }
    
    public int getProgress(int conditionIndex) {
        // Out-of-range indexes read as 0, and setProgress ignores them.
        if (conditionIndex < 0 || conditionIndex >= progress.size()) return 0;
        return progress.get(conditionIndex);
    }

    public void setProgress(int conditionIndex, int value) {
        if (conditionIndex >= 0 && conditionIndex < progress.size()) {
            progress.set(conditionIndex, value);
        }
    }
    
    public void incrementProgress(int conditionIndex) {
        // Reads then writes through the bounds checks: on [0, 0, 0] index 1 gives [0, 1, 0], while
        // an out-of-range index reads 0 and the write is dropped.
        setProgress(conditionIndex, getProgress(conditionIndex) + 1);
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        nbt.method_25927("questId", questId);
        // Counters are stored as one int array; readNbt builds a fresh list from it in the same
        // order.
        int[] arr = progress.stream().mapToInt(Integer::intValue).toArray();
        nbt.method_10539("progress", arr);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        this.questId = nbt.method_25926("questId");
        this.progress = new ArrayList<>();
        for (int p : nbt.method_10561("progress")) {
            progress.add(p);
        }
    }
}
