/*
 * Holds an item and an amount and converts them to NBT or JSON, storing the item as the string
 * form of its id from class_7923.field_41178 and resolving that string back through the same
 * object.
 */
package fr.torrovio.npc.util.item;

import com.google.gson.JsonObject;

import fr.torrovio.api.IJsonSerializable;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ItemGive implements IJsonSerializable {
    private int amount;
    private class_1792 item;

    public ItemGive() {

    }

    public ItemGive(int amount, class_1792 item) {
        this.amount = amount;
        this.item = item;
    }

    public class_1792 getItem() {
        return item;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Builds and returns a new compound rather than filling one passed in; readNbt is its static
     * counterpart.
     */
    public class_2487 writeNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("item", class_7923.field_41178.method_10221(item).toString());
        nbt.method_10569("amount", amount);
        return nbt;
    }

    public static ItemGive readNbt(class_2487 nbt) {
        class_2960 id = class_2960.method_12829(nbt.method_10558("item"));
        class_1792 item = id != null ? class_7923.field_41178.method_10223(id) : null;
        // An unparsable id and a lookup yielding null both fall back to class_1802.field_8162, so
        // readNbt never returns an ItemGive with a null item.
        if (item == null) item = class_1802.field_8162;

        return new ItemGive(nbt.method_10550("amount"), item);
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("item", class_7923.field_41178.method_10221(item).toString());
        json.addProperty("amount", amount);
        return json;
    }

    @Override
    public void fromJson(JsonObject jsonObject) {
        class_2960 id = class_2960.method_12829(jsonObject.has("item") ? jsonObject.get("item").getAsString() : "");
        item = id != null ? class_7923.field_41178.method_10223(id) : class_1802.field_8162;
        // A missing amount defaults to 1, and a missing item key is parsed as an empty string.
        amount = jsonObject.has("amount") ? jsonObject.get("amount").getAsInt() : 1;
    }
}
