/*
 * Describes one faction: an unlocalized name used as its key, a display name, aggressive and
 * defensive flags, and two lists with the unlocalized names of allied and enemy factions. The same
 * fields are saved and restored either as a flat JSON object or as NBT, so each write/read pair
 * must keep matching keys. FactionManager finds factions by the unlocalized name and reads these
 * lists to answer ally and enemy checks.
 */
package fr.torrovio.npc.util.faction;

import com.google.gson.JsonObject;

import fr.torrovio.api.ICustomDataType;
import fr.torrovio.api.IJsonSerializable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

public class Faction implements IJsonSerializable, ICustomDataType {

    /**
     * No setter exists, so this key keeps the value given at construction or load; FactionManager
     * matches factions and relation entries against it.
     */
    private String unlocalizedName;
    private String name;
    private boolean aggressive;
    private boolean defensive;
    /**
     * Entries are unlocalized names of other factions; FactionManager.areAllies checks only the
     * first faction's list, so a relation holds one way unless both sides list each other.
     */
    private final List<String> allies = new ArrayList<>();
    private final List<String> enemies = new ArrayList<>();

    public Faction() {

    }

    public Faction(String unlocalizedName, String name, boolean aggressive, boolean defensive) {
        this.unlocalizedName = unlocalizedName;
        this.name = name;
        this.aggressive = aggressive;
        this.defensive = defensive;
    }

    public String getUnlocalizedName() {
        return unlocalizedName;
    }

    public String getName() {
        return name;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    public boolean isDefensive() {
        return defensive;
    }

    /**
     * Returns the field itself, so callers edit this faction's relations directly.
     */
    public List<String> getAllies() {
        return allies;
    }

    public List<String> getEnemies() {
        return enemies;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public void setDefensive(boolean defensive) {
        this.defensive = defensive;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();

        json.addProperty("unlocalizedName", unlocalizedName);
        json.addProperty("name", name);
        json.addProperty("aggressive", aggressive);
        json.addProperty("defensive", defensive);
        // Lists are flattened into a count plus indexed keys, e.g. allies ["north", "south"]
        // become alliesSize 2, alliesName0 "north", alliesName1 "south".
        json.addProperty("alliesSize", allies.size());
        for (int i = 0; i < allies.size(); i++)
            json.addProperty("alliesName" + i, allies.get(i));
        json.addProperty("enemiesSize", enemies.size());
        for (int i = 0; i < enemies.size(); i++)
            json.addProperty("enemiesName" + i, enemies.get(i));

        return json;
    }

    @Override
    public void fromJson(JsonObject jsonObject) {

        // Each missing key falls back to a default: empty string for names, false for flags, zero
        // for list sizes.
        unlocalizedName = jsonObject.has("unlocalizedName") ? jsonObject.get("unlocalizedName").getAsString() : "";
        name = jsonObject.has("name") ? jsonObject.get("name").getAsString() : "";
        aggressive = jsonObject.has("aggressive") && jsonObject.get("aggressive").getAsBoolean();
        defensive = jsonObject.has("defensive") && jsonObject.get("defensive").getAsBoolean();
        int alliesSize = jsonObject.has("alliesSize") ? jsonObject.get("alliesSize").getAsInt() : 0;
        int enemiesSize = jsonObject.has("enemiesSize") ? jsonObject.get("enemiesSize").getAsInt() : 0;
        // A missing indexed name still appends an empty string, so alliesSize entries are added
        // even when some names are absent.
        for (int i = 0; i < alliesSize; i++)
            allies.add(jsonObject.has("alliesName" + i) ? jsonObject.get("alliesName" + i).getAsString() : "");
        for (int i = 0; i < enemiesSize; i++)
            enemies.add(jsonObject.has("enemiesName" + i) ? jsonObject.get("enemiesName" + i).getAsString() : "");
    }

    @Override
    public void writeNbt(class_2487 nbtCompound) {

        nbtCompound.method_10582("unlocalizedName", unlocalizedName);
        nbtCompound.method_10582("name", name);
        nbtCompound.method_10556("aggressive", aggressive);
        nbtCompound.method_10556("defensive", defensive);

        // In NBT, relations are lists of string elements built with class_2519.method_23256, not
        // the indexed keys used for JSON.
        class_2499 alliesList = new class_2499();
        for (var ally : allies) {
            alliesList.add(class_2519.method_23256(ally));
        }
        nbtCompound.method_10566("allies", alliesList);

        class_2499 enemiesList = new class_2499();
        for (var enemy : enemies) {
            enemiesList.add(class_2519.method_23256(enemy));
        }
        nbtCompound.method_10566("enemies", enemiesList);
    }

    @Override
    public void readNbt(class_2487 nbtCompound) {

        unlocalizedName = nbtCompound.method_10558("unlocalizedName");
        name = nbtCompound.method_10558("name");
        aggressive = nbtCompound.method_10577("aggressive");
        defensive = nbtCompound.method_10577("defensive");

        // Clearing first makes a read replace the lists rather than add to what the object already
        // held.
        allies.clear();

        class_2499 alliesList = nbtCompound.method_10554("allies", 8);

        // Elements are read back by index, so allies keep the order writeNbt stored.
        for (int i = 0; i < alliesList.size(); i++) {
            allies.add(alliesList.method_10608(i));
        }

        enemies.clear();

        class_2499 enemiesList = nbtCompound.method_10554("enemies", 8);

        for (int i = 0; i < enemiesList.size(); i++) {
            enemies.add(enemiesList.method_10608(i));
        }
    }
}
