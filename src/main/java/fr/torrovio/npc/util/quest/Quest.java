/*
 * Defines a quest: a UUID as identity, a name and description, an ordered list of conditions and
 * an ordered list of reward actions. As NBT, conditions and rewards become lists of compounds
 * written by each element's writeNbt; as JSON, the same compounds are kept as strings and parsed
 * back on load. Condition order matters because PlayerQuestData keeps one counter per condition
 * index.
 */
package fr.torrovio.npc.util.quest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.torrovio.api.ICustomDataType;
import fr.torrovio.api.IJsonSerializable;
import fr.torrovio.npc.util.dialog.action.Action;
import fr.torrovio.npc.util.quest.condition.QuestCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2522;

public class Quest implements ICustomDataType, IJsonSerializable {
    private UUID id;
    private String name;
    private String description;
    private List<QuestCondition> conditions;
    private List<Action> rewards;

    /**
     * A fresh random id is drawn on every construction; readNbt replaces it, and fromJson replaces
     * it only when the JSON has an id.
     */
    public Quest() {
        this.id = UUID.randomUUID();
        this.name = "";
        this.description = "";
        this.conditions = new ArrayList<>();
        this.rewards = new ArrayList<>();
    }

    public Quest(String name, String description) {
        this.id = UUID.randomUUID();
        this.name = name;
        this.description = description;
        this.conditions = new ArrayList<>();
        this.rewards = new ArrayList<>();
    }

    public UUID getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    /**
     * Returns the field itself; PlayerQuestManager reads its size when assigning the quest and
     * walks it by index when checking completion.
     */
    public List<QuestCondition> getConditions() { return conditions; }
    public List<Action> getRewards() { return rewards; }

    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    /**
     * A condition added after players hold the quest has no stored counter for them, so
     * PlayerQuestData reads it as 0.
     */
    public void addCondition(QuestCondition condition) { this.conditions.add(condition); }
    public void addReward(Action reward) { this.rewards.add(reward); }

    @Override
    public void writeNbt(class_2487 nbt) {
        nbt.method_25927("id", id);
        nbt.method_10582("name", name);
        nbt.method_10582("description", description);
        
        class_2499 conditionList = new class_2499();
        // Each condition writes itself into its own compound, and the list keeps their order so
        // indexes still match player counters after a reload.
        for (QuestCondition c : conditions) {
            class_2487 condNbt = new class_2487();
            c.writeNbt(condNbt);
            conditionList.add(condNbt);
        }
        nbt.method_10566("conditions", conditionList);

        class_2499 rewardList = new class_2499();
        for (Action a : rewards) {
            class_2487 rewardNbt = new class_2487();
            a.writeNbt(rewardNbt);
            rewardList.add(rewardNbt);
        }
        nbt.method_10566("rewards", rewardList);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        this.id = nbt.method_25926("id");
        this.name = nbt.method_10558("name");
        this.description = nbt.method_10558("description");
        
        // Fresh lists are built instead of added to, so a read replaces what the object held;
        // QuestCondition.fromNbt and Action.fromNbt turn each compound back into an object.
        this.conditions = new ArrayList<>();
        class_2499 conditionList = nbt.method_10554("conditions", 10);
        for (int i = 0; i < conditionList.size(); i++) {
            conditions.add(QuestCondition.fromNbt(conditionList.method_10602(i)));
        }

        this.rewards = new ArrayList<>();
        class_2499 rewardList = nbt.method_10554("rewards", 10);
        for (int i = 0; i < rewardList.size(); i++) {
            rewards.add(Action.fromNbt(rewardList.method_10602(i)));
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // The id is saved as its string form, which UUID.fromString reads back in fromJson.
        json.addProperty("id", id.toString());
        json.addProperty("name", name);
        json.addProperty("description", description);
        
        // Conditions and rewards are stored as stringified NBT
        JsonArray conditionsArray = new JsonArray();
        for (QuestCondition c : conditions) {
            class_2487 condNbt = new class_2487();
            c.writeNbt(condNbt);
            // This toString output is the text that class_2522.method_10718 parses again in
            // fromJson.
            conditionsArray.add(condNbt.toString());
        }
        json.add("conditions", conditionsArray);

        JsonArray rewardsArray = new JsonArray();
        for (Action a : rewards) {
            class_2487 rewardNbt = new class_2487();
            a.writeNbt(rewardNbt);
            rewardsArray.add(rewardNbt.toString());
        }
        json.add("rewards", rewardsArray);
        
        return json;
    }

    @Override
    public void fromJson(JsonObject json) {
        if (json.has("id")) this.id = UUID.fromString(json.get("id").getAsString());
        // A missing name or description becomes an empty string.
        this.name = json.has("name") ? json.get("name").getAsString() : "";
        this.description = json.has("description") ? json.get("description").getAsString() : "";

        // Entries that fail to parse as NBT are skipped
        this.conditions = new ArrayList<>();
        if (json.has("conditions")) {
            for (JsonElement el : json.getAsJsonArray("conditions")) {
                try {
                    // A dropped entry moves each later condition down one index compared with what
                    // was saved.
                    conditions.add(QuestCondition.fromNbt(class_2522.method_10718(el.getAsString())));
                } catch (CommandSyntaxException ignored) {}
            }
        }

        this.rewards = new ArrayList<>();
        if (json.has("rewards")) {
            for (JsonElement el : json.getAsJsonArray("rewards")) {
                try {
                    rewards.add(Action.fromNbt(class_2522.method_10718(el.getAsString())));
                } catch (CommandSyntaxException ignored) {}
            }
        }
    }
}
