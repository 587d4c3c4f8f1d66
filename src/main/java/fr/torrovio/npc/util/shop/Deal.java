/*
 * A shop trade that asks for a list of items and gives one item back, keyed by a UUID that each
 * new deal gets at random. canTrade checks the player's inventory totals; trade repeats that
 * check, removes each demanded amount stack by stack and then hands over the offer. The same data
 * round-trips through NBT and JSON. On reading, the demand list is rebuilt from scratch, while a
 * missing id or offer leaves the current value in place.
 */
package fr.torrovio.npc.util.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.torrovio.api.ICustomDataType;
import fr.torrovio.api.IJsonSerializable;
import fr.torrovio.npc.util.item.ItemGive;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class Deal implements ICustomDataType, IJsonSerializable {
    /**
     * Random on construction; readNbt and fromJson replace it only when the data holds one, so a
     * deal read without an id keeps a fresh UUID.
     */
    private UUID id;
    private List<ItemGive> demand;
    private ItemGive offer;

    public Deal() {
        this.id = UUID.randomUUID();
        this.demand = new ArrayList<>();
    }

    /**
     * Keeps the given list itself as the demand, so later changes to that list show in the deal.
     */
    public Deal(List<ItemGive> demand, ItemGive offer) {
        this.id = UUID.randomUUID();
        this.demand = demand;
        this.offer = offer;
    }

    public UUID getId() {
        return id;
    }

    public List<ItemGive> getDemand() {
        return demand;
    }

    public ItemGive getOffer() {
        return offer;
    }

    public boolean canTrade(class_1657 player) {
        // With no demand, any player can trade.
        if (demand.isEmpty())
            return true;

        // Each demanded amount is counted across the whole inventory.
        for (ItemGive item : demand) {
            // E.g. a demand of 5 passes with stacks of 3 and 2, and fails with 4 in total.
            if (player.method_31548().method_18861(item.getItem()) < item.getAmount())
                return false;
        }

        return true;
    }

    public boolean trade(class_1657 player) {
        // Checks again here so that nothing is removed unless the deal has an offer, which is
        // optional in its data, and every demanded entry passes.
        if (offer == null || !canTrade(player))
            return false;
        
        // The whole amount is taken, slot after slot.
        for (ItemGive item : demand) {
            int left = item.getAmount();
            // Walks the slots in inventory order until the entry's amount is gone; e.g. 5 demanded
            // with stacks of 3 then 4 takes all 3 and then 2, leaving 2.
            for (int i = 0; i < player.method_31548().method_5439() && left > 0; i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_7909() != item.getItem()) continue;
                int taken = Math.min(left, stack.method_7947());
                stack.method_7934(taken);
                left -= taken;
            }
        }

        // A new stack of the offered item, sized to the offer's amount, is given after all
        // removals are done.
        player.method_7270(offer.getItem().method_7854().method_46651(offer.getAmount()));

        return true;
    }

    public class_2487 writeNbt() {
        class_2487 nbt = new class_2487();
        writeNbt(nbt);
        return nbt;
    }

    public void writeNbt(class_2487 nbt) {
        nbt.method_25927("Id", id);

        class_2499 demandList = new class_2499();
        for (ItemGive item : demand) {
            demandList.add(item.writeNbt());
        }
        nbt.method_10566("Demand", demandList);

        // The offer is written only when set, matching readNbt, which leaves the offer untouched
        // when the key is absent.
        if (offer != null) {
            nbt.method_10566("Offer", offer.writeNbt());
        }
    }

    public void readNbt(class_2487 nbt) {
        if (nbt.method_25928("Id")) {
            this.id = nbt.method_25926("Id");
        }

        // Demand is always replaced, so reading into a used deal drops its old entries.
        this.demand = new ArrayList<>();
        // 10 = compound tag type
        class_2499 demandList = nbt.method_10554("Demand", 10);
        for (int i = 0; i < demandList.size(); i++) {
            demand.add(ItemGive.readNbt(demandList.method_10602(i)));
        }

        if (nbt.method_10545("Offer")) {
            this.offer = ItemGive.readNbt(nbt.method_10562("Offer"));
        }
    }

    public static Deal fromNbt(class_2487 nbt) {
        Deal deal = new Deal();
        deal.readNbt(nbt);
        return deal;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", id.toString());

        JsonArray demandArray = new JsonArray();
        for (ItemGive item : demand) {
            demandArray.add(item.toJson());
        }
        json.add("demand", demandArray);

        if (offer != null) {
            json.add("offer", offer.toJson());
        }

        return json;
    }

    public void fromJson(JsonObject json) {
        if (json.has("id")) {
            this.id = UUID.fromString(json.get("id").getAsString());
        }

        this.demand = new ArrayList<>();
        if (json.has("demand")) {
            for (JsonElement el : json.getAsJsonArray("demand")) {
                ItemGive ig = new ItemGive();
                ig.fromJson(el.getAsJsonObject());
                demand.add(ig);
            }
        }

        if (json.has("offer")) {
            this.offer = new ItemGive();
            this.offer.fromJson(json.getAsJsonObject("offer"));
        }
    }
}
