/*
 * A node of a dialog tree holding the NPC text, an end flag, nested reply nodes and attached
 * actions, with two stored forms that mirror each other. writeNbt and readNbt recurse through the
 * replies, so one tag carries a whole subtree. toJson and fromJson do the same in JSON, keeping
 * each action as the string form of the tag its writeNbt fills. Both readers rebuild the lists
 * from scratch.
 */
package fr.torrovio.npc.util.dialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.torrovio.api.ICustomDataType;
import fr.torrovio.api.IJsonSerializable;
import fr.torrovio.npc.util.dialog.action.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2522;

/**
 * Represents a dialog node in the dialog tree.
 * Contains the content of the NPC's message, player reply options, and actions to execute.
 */
public class Dialog implements ICustomDataType, IJsonSerializable {

    /**
     * Random at construction and replaced only when a read finds a stored id; DialogManager
     * matches dialogs by this value.
     */
    private UUID id;
    private String name;
    private String content; // Content of the NPC dialog for this node
    private boolean endDialog;
    /**
     * Replies are full Dialog objects, so every serializer recurses into them depth-first, and a
     * node added twice is written twice and read back as two separate objects.
     */
    private List<Dialog> replies; // Player reply options leading to other dialog nodes
    private List<Action> actions; // Actions attached to this dialog node

    public Dialog() {
        this.id = UUID.randomUUID();
        this.name = "";
        this.content = "";
        this.endDialog = false;
        this.replies = new ArrayList<>();
        this.actions = new ArrayList<>();
    }

    public Dialog(String name, String content, boolean endDialog) {
        this.id = UUID.randomUUID();
        this.name = name;
        this.content = content;
        this.endDialog = endDialog;
        this.replies = new ArrayList<>();
        this.actions = new ArrayList<>();
    }

    /**
     * Returns this so calls chain, as in new Dialog(n, c, false).addReply(a).addAction(b).
     */
    public Dialog addReply(Dialog reply) {
        this.replies.add(reply);
        return this;
    }

    public Dialog addAction(Action action) {
        this.actions.add(action);
        return this;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public boolean isEndDialog() {
        return endDialog;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndDialog(boolean endDialog) {
        this.endDialog = endDialog;
    }

    /**
     * Returns the stored list itself, so a caller adding or removing entries changes this node.
     */
    public List<Dialog> getReplies() {
        return replies;
    }

    public List<Action> getActions() {
        return actions;
    }

    /**
     * The new Dialog already has a random id, and readNbt overwrites it only when the tag contains
     * Id, so a tag without one yields a different id on every load.
     */
    public static Dialog fromNbt(class_2487 nbt) {
        Dialog dialog = new Dialog();
        dialog.readNbt(nbt);
        return dialog;
    }

    public void writeNbt(class_2487 nbt) {
        nbt.method_25927("Id", id);
        nbt.method_10582("Name", name);
        nbt.method_10582("Content", content);
        nbt.method_10556("EndDialog", endDialog);

        class_2499 repliesList = new class_2499();
        for (Dialog reply : replies) {
            class_2487 replyTag = new class_2487();
            reply.writeNbt(replyTag);
            repliesList.add(replyTag);
        }
        nbt.method_10566("Replies", repliesList);

        class_2499 actionsList = new class_2499();
        for (Action action : actions) {
            class_2487 actionTag = new class_2487();
            // Each action writes its own keys, including actionType, which Action.fromNbt reads
            // back to choose the subclass.
            action.writeNbt(actionTag);
            actionsList.add(actionTag);
        }
        nbt.method_10566("Actions", actionsList);
    }

    public void readNbt(class_2487 nbt) {
        if(nbt.method_25928("Id")) this.id = nbt.method_25926("Id");
        this.name = nbt.method_10558("Name");
        this.content = nbt.method_10558("Content");
        this.endDialog = nbt.method_10577("EndDialog");

        // Fresh lists mean reading into a used Dialog discards its previous replies and actions
        // instead of appending to them.
        this.replies = new ArrayList<>();
        class_2499 repliesList = nbt.method_10554("Replies", 10);
        for (int i = 0; i < repliesList.size(); i++) {
            this.replies.add(Dialog.fromNbt(repliesList.method_10602(i)));
        }

        this.actions = new ArrayList<>();
        class_2499 actionsList = nbt.method_10554("Actions", 10);
        for (int i = 0; i < actionsList.size(); i++) {
            this.actions.add(Action.fromNbt(actionsList.method_10602(i)));
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", id.toString());
        json.addProperty("name", name);
        json.addProperty("content", content);
        json.addProperty("endDialog", endDialog);

        JsonArray repliesArray = new JsonArray();
        for (Dialog reply : replies) {
            repliesArray.add(reply.toJson());
        }
        json.add("replies", repliesArray);

        // Actions are stored as stringified NBT
        JsonArray actionsArray = new JsonArray();
        for (Action action : actions) {
            class_2487 actionTag = new class_2487();
            action.writeNbt(actionTag);
            // fromJson turns this string back into a tag with class_2522.method_10718, so it must
            // stay in the form that parser accepts.
            actionsArray.add(actionTag.toString());
        }
        json.add("actions", actionsArray);

        return json;
    }

    /**
     * Missing keys fall back to defaults: empty name and content, endDialog false, empty lists,
     * and the current id when there is no id key.
     */
    public void fromJson(JsonObject json) {
        if(json.has("id")) this.id = UUID.fromString(json.get("id").getAsString());
        this.name = json.has("name") ? json.get("name").getAsString() : "";
        this.content = json.has("content") ? json.get("content").getAsString() : "";
        // The && stops at has, so a missing key gives false without calling get.
        this.endDialog = json.has("endDialog") && json.get("endDialog").getAsBoolean();

        this.replies = new ArrayList<>();
        if (json.has("replies")) {
            for (JsonElement el : json.getAsJsonArray("replies")) {
                Dialog reply = new Dialog();
                reply.fromJson(el.getAsJsonObject());
                this.replies.add(reply);
            }
        }

        this.actions = new ArrayList<>();
        if (json.has("actions")) {
            for (JsonElement el : json.getAsJsonArray("actions")) {
                try {
                    // A string that fails to parse throws CommandSyntaxException and only that
                    // action is dropped; an exception from Action.fromNbt itself, such as valueOf
                    // given an unknown type name, is not caught here.
                    class_2487 actionTag = class_2522.method_10718(el.getAsString());
                    this.actions.add(Action.fromNbt(actionTag));
                } catch (CommandSyntaxException e) {
                    // Ignore malformed actions
                }
            }
        }
    }
}
