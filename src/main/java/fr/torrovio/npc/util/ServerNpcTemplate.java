/*
 * Pairs a template name with an NPC data compound and saves both as NBT or as JSON, where the
 * compound is carried as its string form.
 */
package fr.torrovio.npc.util;

import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.torrovio.api.ICustomDataType;
import fr.torrovio.api.IJsonSerializable;

import net.minecraft.class_2487;
import net.minecraft.class_2522;

/**
 * Template NPC serveur : un nom et les données NBT d'un modèle NPC.
 */
public class ServerNpcTemplate implements ICustomDataType, IJsonSerializable {

    private String name;
    private class_2487 npcData;

    public ServerNpcTemplate() {
        this.name = "";
        // Starts with an empty name and an empty compound, which readNbt or fromJson then fills.
        this.npcData = new class_2487();
    }

    public ServerNpcTemplate(String name, class_2487 npcData) {
        this.name = name;
        this.npcData = npcData;
    }

    public String getName() {
        return name;
    }

    public class_2487 getNpcData() {
        return npcData;
    }

    // --- ICustomDataType ---

    @Override
    public void writeNbt(class_2487 nbt) {
        nbt.method_10582("Name", name);
        nbt.method_10566("NpcData", npcData);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        this.name = nbt.method_10558("Name");
        this.npcData = nbt.method_10562("NpcData");
    }

    // --- IJsonSerializable ---

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        // The compound is stored as its toString text, which fromJson parses back with
        // class_2522.method_10718.
        json.addProperty("nbtData", npcData.toString());
        return json;
    }

    @Override
    public void fromJson(JsonObject json) {
        // A missing name becomes an empty string, but a missing nbtData leaves the current
        // compound unchanged.
        this.name = json.has("name") ? json.get("name").getAsString() : "";
        if (json.has("nbtData")) {
            try {
                this.npcData = class_2522.method_10718(json.get("nbtData").getAsString());
            } catch (CommandSyntaxException e) {
                // Text that fails to parse yields an empty compound instead of passing the error
                // on.
                this.npcData = new class_2487();
            }
        }
    }
}
