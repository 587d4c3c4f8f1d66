/*
 * Carries an NPC's editable state (name, faction, loot slots, dialogs, quests, regular and allied
 * deals, respawn settings) and converts it to and from one NBT compound. writeNbt nests the
 * inventory as its own compound and each list as a list of compounds. readNbt reverses this,
 * handing each element to Dialog, Quest, Deal or NpcInventoryData. The list getters return the
 * live lists, so edits through them change this object directly.
 */
package fr.torrovio.npc.util;

import fr.torrovio.npc.util.dialog.Dialog;
import fr.torrovio.npc.util.quest.Quest;
import fr.torrovio.npc.util.shop.Deal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class NpcData {
    private String name = "NPC";
    private String faction = "passive";
    /**
     * Never reassigned: readNbt fills this same instance, so references obtained through
     * getInventoryData stay current.
     */
    private NpcInventoryData inventoryData = new NpcInventoryData();
    private List<Dialog> dialogs = new ArrayList<>();
    private List<Quest> quests = new ArrayList<>();
    private List<Deal> deals = new ArrayList<>();
    private List<Deal> alliedDeals = new ArrayList<>();
    private int respawnDelay = 0;
    private boolean neverRespawn = false;

    public String getName() { return name; }
    public String getFaction() { return faction; }
    public List<Deal> getDeals() { return deals; }
    public List<Deal> getAlliedDeals() { return alliedDeals; }
    public List<Dialog> getDialogs() { return dialogs; }
    public List<Quest> getQuests() { return quests; }
    public NpcInventoryData getInventoryData() { return inventoryData; }
    public int getRespawnDelay() { return respawnDelay; }
    public boolean isNeverRespawn() { return neverRespawn; }

    public void setName(String name) { this.name = name; }
    public void setFaction(String faction) { this.faction = faction; }
    /**
     * Negative delays are stored as 0, so -20 becomes 0.
     */
    public void setRespawnDelay(int delay) { this.respawnDelay = Math.max(0, delay); }
    public void setNeverRespawn(boolean neverRespawn) { this.neverRespawn = neverRespawn; }

    public class_2487 writeNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", name);
        nbt.method_10582("Faction", faction);
        nbt.method_10566("Inventory", inventoryData.writeNbt());
        
        class_2499 dialogList = new class_2499();
        for (Dialog d : dialogs) {
            class_2487 dialogNbt = new class_2487();
            // Dialogs and quests write into a compound created here, whereas deals return their
            // own compound from writeNbt.
            d.writeNbt(dialogNbt);
            dialogList.add(dialogNbt);
        }
        nbt.method_10566("Dialogs", dialogList);

        class_2499 questList = new class_2499();
        for (Quest q : quests) {
            class_2487 questNbt = new class_2487();
            q.writeNbt(questNbt);
            questList.add(questNbt);
        }
        nbt.method_10566("Quests", questList);

        class_2499 dealList = new class_2499();
        for (Deal d : deals) {
            dealList.add(d.writeNbt());
        }
        nbt.method_10566("Deals", dealList);

        class_2499 alliedDealList = new class_2499();
        for (Deal d : alliedDeals) {
            alliedDealList.add(d.writeNbt());
        }
        nbt.method_10566("AlliedDeals", alliedDealList);
        nbt.method_10569("RespawnDelay", respawnDelay);
        nbt.method_10556("NeverRespawn", neverRespawn);
        return nbt;
    }

    /**
     * Scalar fields keep their current value when their key is absent, but all four lists are
     * replaced by new lists even then, so a compound without Dialogs leaves no dialogs. Lists
     * fetched from the getters before this call keep the old contents and no longer belong to this
     * object.
     */
    public void readNbt(class_2487 nbt) {
        if (nbt.method_10545("Name")) name = nbt.method_10558("Name");
        if (nbt.method_10545("Faction")) faction = nbt.method_10558("Faction");
        // The inventory is updated in place and keeps its previous loot when the key is missing.
        if (nbt.method_10545("Inventory")) inventoryData.readNbt(nbt.method_10562("Inventory"));
        dialogs = new ArrayList<>();
        if (nbt.method_10545("Dialogs")) {
            class_2499 dialogList = nbt.method_10554("Dialogs", 10);
            for (int i = 0; i < dialogList.size(); i++) {
                dialogs.add(Dialog.fromNbt(dialogList.method_10602(i)));
            }
        }
        quests = new ArrayList<>();
        if (nbt.method_10545("Quests")) {
            class_2499 questList = nbt.method_10554("Quests", 10);
            for (int i = 0; i < questList.size(); i++) {
                // Quests are built empty here and then filled by readNbt, unlike dialogs and
                // deals, which come from fromNbt.
                Quest q = new Quest();
                q.readNbt(questList.method_10602(i));
                quests.add(q);
            }
        }
        deals = new ArrayList<>();
        if (nbt.method_10545("Deals")) {
            class_2499 dealList = nbt.method_10554("Deals", 10);
            for (int i = 0; i < dealList.size(); i++) {
                deals.add(Deal.fromNbt(dealList.method_10602(i)));
            }
        }
        // The stored delay is assigned as read, without the non-negative clamp that
        // setRespawnDelay applies.
        if (nbt.method_10545("RespawnDelay")) respawnDelay = nbt.method_10550("RespawnDelay");
        if (nbt.method_10545("NeverRespawn")) neverRespawn = nbt.method_10577("NeverRespawn");
        alliedDeals = new ArrayList<>();
        if (nbt.method_10545("AlliedDeals")) {
            class_2499 alliedDealList = nbt.method_10554("AlliedDeals", 10);
            for (int i = 0; i < alliedDealList.size(); i++) {
                alliedDeals.add(Deal.fromNbt(alliedDealList.method_10602(i)));
            }
        }
    }

    /**
     * Equality covers only name, dialogs, deals and allied deals, so faction, quests, inventory
     * and respawn settings are ignored; hashCode hashes the same four fields to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NpcData npcData = (NpcData) o;
        return Objects.equals(name, npcData.name) &&
                Objects.equals(dialogs, npcData.dialogs) && Objects.equals(deals, npcData.deals) &&
                Objects.equals(alliedDeals, npcData.alliedDeals);
    }

    @Override
    public int hashCode() { return Objects.hash(name, dialogs, deals, alliedDeals); }
}
