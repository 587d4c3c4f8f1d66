/*
 * Holds an editable client-side copy of one NPC's settings, loot, equipment, trades, dialogs and
 * quests, and sends it back to the server in one pass. The constructor reads the entity and the
 * client caches keyed by the entity id. It turns numbers into text fields and trade lists into
 * fixed grids. Screens then change the copy through chained setters, or by writing into the arrays
 * and lists the getters return. saveData turns the grids back into deal lists, sends the payloads
 * and overwrites the caches, and loadFactionEditData refills the faction-edit fields from the
 * faction cache for a given faction name.
 */
package fr.torrovio.screen.utils;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.networking.NpcDealsPayload;
import fr.torrovio.networking.NpcDialogsPayload;
import fr.torrovio.networking.NpcInventoryPayload;
import fr.torrovio.networking.NpcQuestsPayload;
import fr.torrovio.networking.NpcUpdatePayload;
import fr.torrovio.npc.util.LootEntry;
import fr.torrovio.npc.util.NpcInventoryData;
import fr.torrovio.npc.util.dialog.Dialog;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.item.ItemGive;
import fr.torrovio.npc.util.quest.Quest;
import fr.torrovio.npc.util.shop.Deal;
import fr.torrovio.screen.NpcTradeEditScreenHandler;
import fr.torrovio.screen.edit.NpcEditMainScreen;
import fr.torrovio.util.ClientDealsCache;
import fr.torrovio.util.ClientDialogCache;
import fr.torrovio.util.ClientFactionCache;
import fr.torrovio.util.ClientInventoryCache;
import fr.torrovio.util.ClientQuestCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_5134;

@Environment(EnvType.CLIENT)
public class DraftNpcData {
    /**
     * Source of the initial values and of the id from method_5628 that keys every cache lookup and
     * every payload sent here.
     */
    private NpcEntity entity;

    private String draftName;
    private String draftVariant;
    private String draftTextureId;
    /**
     * Hp, damage, speed and scale must parse in saveData, or nothing is sent.
     */
    private String draftHp;
    private String draftDmg;
    private String draftSpeed;
    private String draftScale;
    /**
     * Unlike hp, damage, speed and scale, a bad value here does not block saving; saveData sends 0
     * instead.
     */
    private String draftRespawnDelay;

    private boolean draftInvincible;
    private boolean draftInvisible;
    private boolean draftShowName;
    private boolean draftBossBar;
    private boolean draftWander;
    private boolean draftShowSecondLayer;
    private boolean draftCanSprint;
    private boolean draftNeverRespawn;

    /**
     * Starts equal to draftVariant but is set on its own; saveData only sends draftVariant and
     * does not read this field.
     */
    private String currentVariant;

    // Texture list refresh callback
    private Consumer<String> textureListListener;

    // Faction
    private String       draftFaction;
    /**
     * Fields for creating a faction start as an empty name and false flags, and are kept apart
     * from the edit fields below, which loadFactionEditData overwrites.
     */
    private String       draftNewFactionName        = "";
    private boolean      draftNewFactionAggressive  = false;
    private boolean      draftNewFactionDefensive   = false;
    /**
     * The edit flags and the ally and enemy lists mirror the faction whose name was passed to the
     * last loadFactionEditData call.
     */
    private boolean      draftEditFactionAggressive = false;
    private boolean      draftEditFactionDefensive  = false;
    /**
     * loadFactionEditData replaces these list objects, so a list fetched through its getter before
     * that call no longer belongs to the draft.
     */
    private List<String> draftFactionAllies         = new ArrayList<>();
    private List<String> draftFactionEnemies        = new ArrayList<>();

    /**
     * Sized by NpcInventoryData.LOOT_SIZE, so index i matches loot slot i of the cached inventory
     * data and of the inventory payload.
     */
    private final LootEntry[] draftLoot            = new LootEntry[NpcInventoryData.LOOT_SIZE];
    /**
     * Six entries in the order the constructor reads the class_1304 slots; NpcInventoryPayload and
     * the inventory sub-screen take them in the same index order.
     */
    private final class_1799[] draftEquip          = new class_1799[6];
    /**
     * Trade grids have one row per deal and one column per demand entry; the allied pair holds a
     * second, separate set of deals for the allied tab.
     */
    private final class_1799[][] draftDemand       = new class_1799[NpcTradeEditScreenHandler.DEAL_COUNT][NpcTradeEditScreenHandler.DEMAND_PER_DEAL];
    private final class_1799[] draftOffer          = new class_1799[NpcTradeEditScreenHandler.DEAL_COUNT];
    private final class_1799[][] draftAlliedDemand = new class_1799[NpcTradeEditScreenHandler.DEAL_COUNT][NpcTradeEditScreenHandler.DEMAND_PER_DEAL];
    private final class_1799[] draftAlliedOffer    = new class_1799[NpcTradeEditScreenHandler.DEAL_COUNT];

    /**
     * These hold separate Dialog and Quest objects rebuilt through NBT in the constructor, so
     * edits stay out of the client caches until saveData puts them there.
     */
    private final List<Dialog> draftDialogs = new ArrayList<>();
    private final List<Quest>  draftQuests  = new ArrayList<>();

    public DraftNpcData(NpcEntity entity) {
        this.entity = entity;

        // Uses the text from method_5797 when it is non-null, otherwise the name stored in the
        // entity data.
        draftName          = entity.method_5797() != null ? entity.method_5797().getString() : entity.getData().getName();
        draftVariant       = entity.getVariant();
        draftTextureId     = entity.getTextureId();
        // The int cast drops the fraction, e.g. 20.7 becomes "20"; saveData parses the text back
        // as a double, so a fractional value typed later still goes through.
        draftHp            = String.valueOf((int) entity.method_6063());
        draftDmg           = String.valueOf((int) entity.getSyncedAttackDamage());
        // Locale.ROOT keeps a dot as the decimal separator, e.g. 0.25 becomes "0.25", which
        // Double.parseDouble in saveData accepts; a comma from another locale would make that
        // parse fail.
        draftSpeed         = String.format(Locale.ROOT, "%.2f", entity.method_45325(class_5134.field_23719));
        // One decimal place, e.g. a scale of 0.96 shows as "1.0", so saving without touching the
        // field sends the rounded value.
        draftScale         = String.format(Locale.ROOT, "%.1f", entity.getNpcScale());
        draftInvincible    = entity.isNpcInvincible();
        draftInvisible     = entity.isNpcInvisible();
        draftShowName      = entity.isShowName();
        draftBossBar       = entity.isBossBarEnabled();
        draftWander        = entity.isWander();
        draftShowSecondLayer = entity.isShowSecondLayer();
        draftCanSprint     = entity.canNpcSprint();
        draftNeverRespawn  = entity.isSyncedNeverRespawn();
        draftRespawnDelay  = String.valueOf(entity.getSyncedRespawnDelay());
        draftFaction      = entity.getFaction();
        currentVariant    = draftVariant;
        // Must run after draftFaction is set, since the faction is looked up by that name.
        loadFactionEditData(draftFaction);

        // Each LootEntry is rebuilt from its stack and chance, so the draft does not share entry
        // objects with the cached inventory.
        NpcInventoryData cached = ClientInventoryCache.get(entity.method_5628());
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++) {
            LootEntry e = cached.getLootEntry(i);
            draftLoot[i] = new LootEntry(e.getStack(), e.getChance());
        }
        // Indexes 0 to 5 fixed here decide the order used by NpcInventoryPayload and by slots 0 to
        // 5 of the inventory sub-screen.
        draftEquip[0] = entity.method_6118(class_1304.field_6169).method_7972();
        draftEquip[1] = entity.method_6118(class_1304.field_6174).method_7972();
        draftEquip[2] = entity.method_6118(class_1304.field_6172).method_7972();
        draftEquip[3] = entity.method_6118(class_1304.field_6166).method_7972();
        draftEquip[4] = entity.method_6118(class_1304.field_6173).method_7972();
        draftEquip[5] = entity.method_6118(class_1304.field_6171).method_7972();

        // Every cell is first set to class_1799.field_8037 so none stays null; cells the cached
        // deals don't reach keep that value.
        for (int i = 0; i < NpcTradeEditScreenHandler.DEAL_COUNT; i++) {
            for (int j = 0; j < NpcTradeEditScreenHandler.DEMAND_PER_DEAL; j++) draftDemand[i][j] = class_1799.field_8037;
            draftOffer[i] = class_1799.field_8037;
        }
        List<Deal> deals = ClientDealsCache.get(entity.method_5628());
        // Only the first DEAL_COUNT deals and the first DEMAND_PER_DEAL demands of each are read;
        // anything beyond stays out of the draft and so out of the next save.
        for (int i = 0; i < Math.min(deals.size(), NpcTradeEditScreenHandler.DEAL_COUNT); i++) {
            Deal deal = deals.get(i);
            for (int j = 0; j < Math.min(deal.getDemand().size(), NpcTradeEditScreenHandler.DEMAND_PER_DEAL); j++) {
                ItemGive ig = deal.getDemand().get(j);
                // Each cell is built from the demanded item through method_7854 and method_46651
                // with the stored amount.
                draftDemand[i][j] = ig.getItem().method_7854().method_46651(ig.getAmount());
            }
            ItemGive off = deal.getOffer();
            // A deal without an offer keeps class_1799.field_8037 in its offer cell.
            if (off != null) draftOffer[i] = off.getItem().method_7854().method_46651(off.getAmount());
        }

        // Same fill and copy for the allied deals, read from the allied cache entry.
        for (int i = 0; i < NpcTradeEditScreenHandler.DEAL_COUNT; i++) {
            for (int j = 0; j < NpcTradeEditScreenHandler.DEMAND_PER_DEAL; j++) draftAlliedDemand[i][j] = class_1799.field_8037;
            draftAlliedOffer[i] = class_1799.field_8037;
        }
        List<Deal> alliedDeals = ClientDealsCache.getAllied(entity.method_5628());
        for (int i = 0; i < Math.min(alliedDeals.size(), NpcTradeEditScreenHandler.DEAL_COUNT); i++) {
            Deal deal = alliedDeals.get(i);
            for (int j = 0; j < Math.min(deal.getDemand().size(), NpcTradeEditScreenHandler.DEMAND_PER_DEAL); j++) {
                ItemGive ig = deal.getDemand().get(j);
                draftAlliedDemand[i][j] = ig.getItem().method_7854().method_46651(ig.getAmount());
            }
            ItemGive off = deal.getOffer();
            if (off != null) draftAlliedOffer[i] = off.getItem().method_7854().method_46651(off.getAmount());
        }

        // Each dialog is written to a fresh class_2487 and read back with Dialog.fromNbt, giving
        // the draft its own objects.
        for (Dialog dialog : ClientDialogCache.get(entity.method_5628())) {
            class_2487 nbt = new class_2487();
            dialog.writeNbt(nbt);
            draftDialogs.add(Dialog.fromNbt(nbt));
        }

        for (Quest quest : ClientQuestCache.get(entity.method_5628())) {
            class_2487 nbt = new class_2487();
            quest.writeNbt(nbt);
            // Quests are copied the same way, but by calling readNbt on a new Quest.
            Quest copy = new Quest();
            copy.readNbt(nbt);
            draftQuests.add(copy);
        }
    }


    /**
     * When no faction matches the name, the flags reset to false and the lists to empty, so values
     * from the faction chosen before don't linger.
     */
    public void loadFactionEditData(String factionName) {
        Faction f = ClientFactionCache.getFactionByUnlocalizedName(factionName);
        if (f != null) {
            draftEditFactionAggressive = f.isAggressive();
            draftEditFactionDefensive  = f.isDefensive();
            // Copies into new lists, so adding or removing allies and enemies in the draft leaves
            // the lists returned by the Faction alone.
            draftFactionAllies         = new ArrayList<>(f.getAllies());
            draftFactionEnemies        = new ArrayList<>(f.getEnemies());
        } else {
            draftEditFactionAggressive = false;
            draftEditFactionDefensive  = false;
            draftFactionAllies         = new ArrayList<>();
            draftFactionEnemies        = new ArrayList<>();
        }
    }

    /**
     * Payloads go out in a fixed order: entity update, inventory, deals, dialogs, then quests. A
     * parse failure in the update sends nothing and returns false, so the editor can stay open.
     * Local caches are overwritten right after sending, without waiting for the server.
     */
    public boolean saveData() {
        try {
            String variant     = NpcEditMainScreen.returnValueOrDefault(draftVariant, "minecraft:player");
            String texId       = NpcEditMainScreen.returnValueOrDefault(draftTextureId, "default");
            String name        = NpcEditMainScreen.returnValueOrDefault(draftName, "NPC");
            // For example, an hp text of "20.5" parses, while "" or "abc" throws and ends the
            // save.
            double hp          = Double.parseDouble(draftHp);
            double dmg         = Double.parseDouble(draftDmg);
            double speed       = Double.parseDouble(draftSpeed);
            float  scale       = Float.parseFloat(draftScale);
            String faction     = NpcEditMainScreen.returnValueOrDefault(draftFaction, "passive");
            int respawnDelay = 0;
            // A bad delay such as "abc", or a null one, becomes 0 and the save goes on.
            try { respawnDelay = Integer.parseInt(draftRespawnDelay); } catch (NumberFormatException ignored) {}

            ClientPlayNetworking.send(new NpcUpdatePayload(
                    entity.method_5628(), variant, texId, name,
                    hp, dmg, speed, scale,
                    draftInvincible, draftInvisible, draftShowName,
                    draftBossBar, draftWander, draftShowSecondLayer, draftCanSprint,
                    faction, respawnDelay, draftNeverRespawn
            ));
        } catch (NumberFormatException e) {
            return false;
        }

        // Loot and equipment are sent after the update.
        NpcInventoryData lootData = new NpcInventoryData();
        // The draft's LootEntry objects go into a new NpcInventoryData, which also becomes the
        // cached inventory once the deals are sent.
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++) lootData.setLootEntry(i, draftLoot[i]);
        ClientPlayNetworking.send(new NpcInventoryPayload(
                entity.method_5628(), lootData,
                draftEquip[0], draftEquip[1], draftEquip[2],
                draftEquip[3], draftEquip[4], draftEquip[5]
        ));

        // Both grids go through the same conversion, so rows with an empty offer are dropped from
        // the normal and allied lists alike.
        List<Deal> deals       = buildDealsFromDraft(draftDemand, draftOffer);
        List<Deal> alliedDeals = buildDealsFromDraft(draftAlliedDemand, draftAlliedOffer);
        ClientPlayNetworking.send(new NpcDealsPayload(entity.method_5628(), deals, alliedDeals));
        ClientDealsCache.put(entity.method_5628(), deals);
        ClientDealsCache.putAllied(entity.method_5628(), alliedDeals);
        ClientInventoryCache.put(entity.method_5628(), lootData);

        ClientPlayNetworking.send(new NpcDialogsPayload(entity.method_5628(), draftDialogs));
        ClientDialogCache.put(entity.method_5628(), draftDialogs);

        ClientPlayNetworking.send(new NpcQuestsPayload(entity.method_5628(), draftQuests));
        ClientQuestCache.put(entity.method_5628(), draftQuests);
        return true;
    }

    /**
     * Demand cells whose method_7960 is false become ItemGive entries from their count
     * (method_7947) and item (method_7909), and a row becomes a Deal only when its offer cell's
     * method_7960 is false. A row with demands but no offer is dropped along with those demands.
     * Rows don't keep their index: if row 0's offer is empty and row 1 is filled, the result holds
     * row 1's deal at index 0, and the next constructor puts it in row 0.
     */
    private List<Deal> buildDealsFromDraft(class_1799[][] demand, class_1799[] offer) {
        List<Deal> deals = new ArrayList<>();
        for (int i = 0; i < NpcTradeEditScreenHandler.DEAL_COUNT; i++) {
            ArrayList<ItemGive> demandList = new ArrayList<>();
            for (int j = 0; j < NpcTradeEditScreenHandler.DEMAND_PER_DEAL; j++) {
                if (!demand[i][j].method_7960()) {
                    demandList.add(new ItemGive(demand[i][j].method_7947(), demand[i][j].method_7909()));
                }
            }
            if (!offer[i].method_7960()) {
                deals.add(new Deal(demandList, new ItemGive(offer[i].method_7947(), offer[i].method_7909())));
            }
        }
        return deals;
    }

    /**
     * Setters return this so calls can be chained; none checks its value, as parsing waits for
     * saveData.
     */
    public DraftNpcData setDraftName(String draftName) {
        this.draftName = draftName;
        return this;
    }

    public DraftNpcData setDraftVariant(String draftVariant) {
        this.draftVariant = draftVariant;
        return this;
    }

    public DraftNpcData setDraftTextureId(String draftTextureId) {
        this.draftTextureId = draftTextureId;
        return this;
    }

    public DraftNpcData setDraftHp(String draftHp) {
        this.draftHp = draftHp;
        return this;
    }

    public DraftNpcData setDraftDmg(String draftDmg) {
        this.draftDmg = draftDmg;
        return this;
    }

    public DraftNpcData setDraftSpeed(String draftSpeed) {
        this.draftSpeed = draftSpeed;
        return this;
    }

    public DraftNpcData setDraftScale(String draftScale) {
        this.draftScale = draftScale;
        return this;
    }

    public DraftNpcData setDraftRespawnDelay(String draftRespawnDelay) {
        this.draftRespawnDelay = draftRespawnDelay;
        return this;
    }

    public DraftNpcData setDraftInvincible(boolean draftInvincible) {
        this.draftInvincible = draftInvincible;
        return this;
    }

    public DraftNpcData setDraftInvisible(boolean draftInvisible) {
        this.draftInvisible = draftInvisible;
        return this;
    }

    public DraftNpcData setDraftShowName(boolean draftShowName) {
        this.draftShowName = draftShowName;
        return this;
    }

    public DraftNpcData setDraftBossBar(boolean draftBossBar) {
        this.draftBossBar = draftBossBar;
        return this;
    }

    public DraftNpcData setDraftWander(boolean draftWander) {
        this.draftWander = draftWander;
        return this;
    }

    public DraftNpcData setDraftShowSecondLayer(boolean draftShowSecondLayer) {
        this.draftShowSecondLayer = draftShowSecondLayer;
        return this;
    }

    public DraftNpcData setDraftCanSprint(boolean draftCanSprint) {
        this.draftCanSprint = draftCanSprint;
        return this;
    }

    public DraftNpcData setDraftNeverRespawn(boolean draftNeverRespawn) {
        this.draftNeverRespawn = draftNeverRespawn;
        return this;
    }

    public DraftNpcData setCurrentVariant(String currentVariant) {
        this.currentVariant = currentVariant;
        return this;
    }

    /**
     * This class only stores the callback and hands it back through getTextureListListener.
     */
    public DraftNpcData setTextureListListener(Consumer<String> textureListListener) {
        this.textureListListener = textureListListener;
        return this;
    }

    public String getDraftName() {
        return draftName;
    }

    public Consumer<String> getTextureListListener() {
        return textureListListener;
    }

    public String getCurrentVariant() {
        return currentVariant;
    }

    public boolean isDraftNeverRespawn() {
        return draftNeverRespawn;
    }

    public boolean isDraftCanSprint() {
        return draftCanSprint;
    }

    public boolean isDraftShowSecondLayer() {
        return draftShowSecondLayer;
    }

    public boolean isDraftWander() {
        return draftWander;
    }

    public boolean isDraftBossBar() {
        return draftBossBar;
    }

    public boolean isDraftShowName() {
        return draftShowName;
    }

    public boolean isDraftInvisible() {
        return draftInvisible;
    }

    public boolean isDraftInvincible() {
        return draftInvincible;
    }

    public String getDraftRespawnDelay() {
        return draftRespawnDelay;
    }

    public String getDraftScale() {
        return draftScale;
    }

    public String getDraftSpeed() {
        return draftSpeed;
    }

    public String getDraftDmg() {
        return draftDmg;
    }

    public String getDraftHp() {
        return draftHp;
    }

    public String getDraftTextureId() {
        return draftTextureId;
    }

    public String getDraftVariant() {
        return draftVariant;
    }

    /**
     * The arrays returned here are the draft's own, so writing into them changes what saveData
     * sends; NpcEditorNavigator reads them the same way.
     */
    public LootEntry[] getDraftLoot() {
        return draftLoot;
    }

    public class_1799[] getDraftEquip() {
        return draftEquip;
    }

    public class_1799[][] getDraftDemand() {
        return draftDemand;
    }

    public class_1799[] getDraftOffer() {
        return draftOffer;
    }

    public class_1799[][] getDraftAlliedDemand() {
        return draftAlliedDemand;
    }

    public class_1799[] getDraftAlliedOffer() {
        return draftAlliedOffer;
    }

    // ── Faction ────────────────────────────────────────────────────────────────
    public String getDraftFaction() {
        return draftFaction;
    }

    public DraftNpcData setDraftFaction(String draftFaction) {
        this.draftFaction = draftFaction;
        return this;
    }

    public String getDraftNewFactionName() {
        return draftNewFactionName;
    }

    public DraftNpcData setDraftNewFactionName(String draftNewFactionName) {
        this.draftNewFactionName = draftNewFactionName;
        return this;
    }

    public boolean isDraftNewFactionAggressive() {
        return draftNewFactionAggressive;
    }

    public DraftNpcData setDraftNewFactionAggressive(boolean draftNewFactionAggressive) {
        this.draftNewFactionAggressive = draftNewFactionAggressive;
        return this;
    }

    public boolean isDraftNewFactionDefensive() {
        return draftNewFactionDefensive;
    }

    public DraftNpcData setDraftNewFactionDefensive(boolean draftNewFactionDefensive) {
        this.draftNewFactionDefensive = draftNewFactionDefensive;
        return this;
    }

    public boolean isDraftEditFactionAggressive() {
        return draftEditFactionAggressive;
    }

    public DraftNpcData setDraftEditFactionAggressive(boolean draftEditFactionAggressive) {
        this.draftEditFactionAggressive = draftEditFactionAggressive;
        return this;
    }

    public boolean isDraftEditFactionDefensive() {
        return draftEditFactionDefensive;
    }

    public DraftNpcData setDraftEditFactionDefensive(boolean draftEditFactionDefensive) {
        this.draftEditFactionDefensive = draftEditFactionDefensive;
        return this;
    }

    /**
     * These are live lists that loadFactionEditData replaces, so fetch them again after calling
     * it.
     */
    public List<String> getDraftFactionAllies() {
        return draftFactionAllies;
    }

    public List<String> getDraftFactionEnemies() {
        return draftFactionEnemies;
    }

    // ── Dialogs / Quests ───────────────────────────────────────────────────────
    public List<Dialog> getDraftDialogs() {
        return draftDialogs;
    }

    public List<Quest> getDraftQuests() {
        return draftQuests;
    }
}
