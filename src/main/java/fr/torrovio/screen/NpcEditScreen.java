/*
 * Client-side editor screen for one NpcEntity, with tabs for general settings, inventory and loot,
 * trades and factions. The constructor copies the entity's values and the client caches into draft
 * fields. Each tab's build method creates widgets from those drafts, and saveDraft reads the
 * widgets back before a rebuild, a tab switch or the final save, so typed values survive. Item
 * slots are not widgets: build methods store their pixel positions, the render and click overrides
 * use those positions, and one cursorStack carries items between slots. Several callbacks only set
 * pendingRebuild, which the tick override acts on; saveAndClose sends three payloads and updates
 * the deals and inventory caches.
 */
package fr.torrovio.screen;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.networking.FactionCreatePayload;
import fr.torrovio.networking.NpcDealsPayload;
import fr.torrovio.networking.NpcInventoryPayload;
import fr.torrovio.networking.NpcTextureListRequestPayload;
import fr.torrovio.networking.NpcUpdatePayload;
import fr.torrovio.npc.util.LootEntry;
import fr.torrovio.npc.util.NpcInventoryData;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.item.ItemGive;
import fr.torrovio.npc.util.shop.Deal;
import fr.torrovio.render.NpcTextureManager;
import fr.torrovio.screen.widget.DropdownWidget;
import fr.torrovio.util.ClientDealsCache;
import fr.torrovio.util.ClientFactionCache;
import fr.torrovio.util.ClientInventoryCache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class NpcEditScreen extends class_437 {

    // ── Dimensions & positions ─────────────────────────────────────────────
    private static final int TAB_BAR_Y  = 22;
    private static final int TAB_BAR_H  = 20;
    private static final int CONTENT_Y  = TAB_BAR_Y + TAB_BAR_H + 4; // 46
    /**
     * LBL_W is the width reserved for the right-aligned labels left of each input. A row's label
     * anchor is lblX + LBL_W, which equals inputX - 4, and addRightLabel moves the text a further
     * 4 pixels left, so label text ends 8 pixels before its input.
     */
    private static final int ROW_H = 20, ROW_GAP = 2, LBL_W = 76;
    /**
     * SLOT_SZ is the hit box and highlight size of every custom slot. Hit tests use half-open
     * ranges, so a slot at x = 100 covers mouse x from 100 up to but not including 118, and two
     * slots 18 apart never both match one point.
     */
    private static final int SLOT_SZ = 18, SLOT_GAP = 2, SLOT_STEP = SLOT_SZ + SLOT_GAP; // 20

    // Textures
    private static final class_2960 INVENTORY_TEXTURE =
            new class_2960("ultimate-npc", "textures/screen/edit_inventory_screen.png");
    private static final class_2960 TRADE_TEXTURE =
        new class_2960("ultimate-npc", "textures/screen/edit_trade_screen.png");

    /**
     * Background sizes are drawn from the top-left corner of each texture at (bgX, bgY). The
     * inventory and trade build methods also use the width to centre bgX on screen.
     */
    private static final int INV_BG_WIDTH = 214;
    private static final int INV_BG_HEIGHT = 198;
    private static final int TRADE_BG_WIDTH = 215;
    private static final int TRADE_BG_HEIGHT = 198;

    // Positions des slots dans l'image (x et y = coin de la bordure extérieure du slot)
    private static final int[] INV_EQUIP_TX = {50, 50, 50, 50, 146, 168};
    private static final int[] INV_EQUIP_TY = {19,  37, 55, 73, 20,  20};

    /**
     * Loot offsets form a 3×3 grid read row by row: indices 0–2 sit at y 20, 3–5 at y 38 and 6–8
     * at y 56, with columns 18 apart so the slots touch. buildInventoryTab reads these arrays for
     * every index below NpcInventoryData.LOOT_SIZE, so their length must cover it.
     */
    private static final int[] INV_LOOT_TX  = {80, 98, 116, 80, 98, 116, 80, 98, 116};
    private static final int[] INV_LOOT_TY  = {20, 20,  20,  38, 38,  38,  56, 56,  56};

    // Inventaire joueur : 3 lignes principales + barre d'action
    private static final int   INV_PLAYER_TX = 26;
    private static final int   INV_PLAYER_TY = 115;

    /**
     * Five row offsets serve the nine deals, because deal i uses row i / 2. Deals 0–7 fill rows
     * 0–3 in left/right pairs, and deal 8 sits alone on the left of row 4.
     */
    private static final int[] TRADE_DEAL_ROW_TY = {5, 26, 47, 68, 89};
    /**
     * Even deals use the LEFT offsets and odd deals the RIGHT ones; each side has three demand
     * columns 18 apart and one offer column further right.
     */
    private static final int[] TRADE_LEFT_DEMAND_TX  = {5, 23, 41};
    private static final int   TRADE_LEFT_OFFER_TX   = 86;
    private static final int[] TRADE_RIGHT_DEMAND_TX = {111, 129, 147};
    private static final int   TRADE_RIGHT_OFFER_TX  = 192;

    /**
     * Offsets of the player inventory inside the trade texture, used by buildTradeTab in the same
     * way as INV_PLAYER_TX and INV_PLAYER_TY are used by buildInventoryTab.
     */
    private static final int TRADE_PLAYER_TX = 27;
    private static final int TRADE_PLAYER_TY = 115;

    // ── Champs persistants ─────────────────────────────────────────────────
    private final NpcEntity entity;
    /**
     * Selects which build method runs in buildCategoryContent and gates the slot rendering, hit
     * tests and click handling for the inventory and trade tabs.
     */
    private NpcEditorCategory activeCategory = NpcEditorCategory.GENERAL;

    // ── Widgets ────────────────────────────────────────────────────────────
    private final List<class_339> contentWidgets = new ArrayList<>();
    /**
     * Filled in NpcEditorCategory.values() order, so a button's index here equals its category's
     * ordinal; buildCategoryContent relies on that to find the active tab's button.
     */
    private final List<class_4185> tabButtons     = new ArrayList<>();
    /**
     * Set by callbacks that need the current tab rebuilt; method_25393 clears it, saves the draft
     * and rebuilds, so the rebuild happens after the click handler has returned rather than inside
     * it.
     */
    private boolean pendingRebuild = false;

    // ── Draft ──────────────────────────────────────────────────────────────
    private String  draftName, draftVariant, draftTextureId,
            draftHp, draftDmg, draftSpeed, draftScale, draftRespawnDelay;
    /**
     * Together with the String drafts above, these hold the General tab state between rebuilds.
     * Numbers stay as the text the user typed until saveAndClose parses them.
     */
    private boolean draftInvincible, draftInvisible,
            draftShowName, draftBossBar, draftWander,
            draftShowSecondLayer, draftCanSprint, draftNeverRespawn;
    /**
     * Variant whose texture names feed the texture dropdown. The texture-list listener only reacts
     * to replies for this variant, so a late reply for a variant chosen earlier does not replace
     * the list.
     */
    private String currentVariant;
    /**
     * Registered with NpcTextureManager on the first init only, because the null check in
     * method_25426 skips it afterwards; method_25432 unregisters it and sets it back to null.
     */
    private Consumer<String> textureListListener;

    // ── Faction draft ──────────────────────────────────────────────────────
    private String       draftFaction;
    /**
     * Drafts of the create view. They keep partly typed input while the user moves between faction
     * sub-views, and are reset after a successful create.
     */
    private String       draftNewFactionName      = "";
    private boolean      draftNewFactionAggressive = false;
    private boolean      draftNewFactionDefensive  = false;
    private boolean      draftEditFactionAggressive = false;
    private boolean      draftEditFactionDefensive  = false;
    /**
     * Replaced, not cleared, by loadFactionEditData each time a faction is loaded; the "+" and "-"
     * buttons of the edit view change these lists directly.
     */
    private List<String> draftFactionAllies  = new ArrayList<>();
    private List<String> draftFactionEnemies = new ArrayList<>();

    // ── Vue Faction ────────────────────────────────────────────────────────
    // 0=main, 1=create, 2=edit
    private int factionSubView = 0;

    // ── Draft inventaire ───────────────────────────────────────────────────
    // Loot : indices 0..8 dans l'ordre de la grille loot
    private final LootEntry[]          draftLoot  = new LootEntry[NpcInventoryData.LOOT_SIZE];
    // Équipement : H=0, C=1, L=2, B=3, M=4, O=5
    private final class_1799[] draftEquip = new class_1799[6];

    // ── Draft trades ───────────────────────────────────────────────────────
    private static final int DEAL_COUNT = 9;
    /**
     * Nine deals, each with up to three demanded stacks and one offer. The constructor truncates
     * cached deals to these bounds, so a cache holding twelve deals shows only the first nine, and
     * a deal with four demands shows its first three.
     */
    private static final int DEMAND_PER_DEAL = 3;
    // [dealIdx][demandSlot 0..2], [dealIdx]
    private final class_1799[][] draftDemand = new class_1799[DEAL_COUNT][DEMAND_PER_DEAL];
    /**
     * An empty offer at save time makes buildDealsFromDraft drop that whole deal, including any
     * demands it has.
     */
    private final class_1799[]   draftOffer  = new class_1799[DEAL_COUNT];
    // Alliés
    private final class_1799[][] draftAlliedDemand = new class_1799[DEAL_COUNT][DEMAND_PER_DEAL];
    /**
     * Same shape as the neutral arrays; activeDemand and activeOffer pick between the two sets
     * from editingAlliedDeals.
     */
    private final class_1799[]   draftAlliedOffer  = new class_1799[DEAL_COUNT];
    // Vrai = onglet Allié actif
    private boolean editingAlliedDeals = false;

    // ── Widgets ────────────────────────────────────────────────────────────
    private class_342                 nameField, hpField, damageField, speedField, scaleField, respawnDelayField;
    /**
     * Both General-tab dropdowns stay referenced after a tab switch, so saveDraft keeps reading
     * their last selection while another tab is shown.
     */
    private DropdownWidget<String>    variantDropdown;
    private DropdownWidget<String>    textureDropdown;
    private class_4286                invincibleCheck, invisibleCheck,
            showNameCheck, bossBarCheck, wanderCheck,
            secondLayerCheck, sprintCheck, neverRespawnCheck;

    // ── Widgets FACTION ────────────────────────────────────────────────────
    private DropdownWidget<String> factionDropdown;
    /**
     * Faction widgets are null whenever their sub-view is not built; switchCategory and the create
     * callback set them to null, and saveDraft and getAllDropdowns skip null entries.
     */
    private class_342              newFactionNameField;
    private class_4286             newFactionAggressiveCheck, newFactionDefensiveCheck;
    private class_4286             editFactionAggressiveCheck, editFactionDefensiveCheck;
    private DropdownWidget<String> allyDropdown, enemyDropdown;

    // ── État drag ──────────────────────────────────────────────────────────
    private class_1799  cursorStack       = class_1799.field_8037;
    /**
     * Index of the loot slot whose chance the chance field edits, or -1 when none is selected. It
     * is set by clicking a loot slot and reset on tab switch.
     */
    private int         focusedLootIndex  = -1;
    /**
     * Rebuilt by each inventory build; its change listener writes straight into draftLoot, so
     * saveDraft does not read it.
     */
    private class_342   lootChanceField = null;

    // ── Positions slots calculées dans buildCategoryContent ────────────────
    private final int[]   equipSlotX      = new int[6];
    /**
     * Screen coordinates of each slot, filled by buildInventoryTab and buildTradeTab and read by
     * the render and hit-test methods. Values from an earlier build stay in place, but the callers
     * are gated on activeCategory so only the current tab's positions are used.
     */
    private final int[]   equipSlotY      = new int[6];
    private final int[]   lootSlotX       = new int[NpcInventoryData.LOOT_SIZE];
    private final int[]   lootSlotY       = new int[NpcInventoryData.LOOT_SIZE];
    private final int[][] tradeDemandSlotX = new int[DEAL_COUNT][DEMAND_PER_DEAL];
    private final int[][] tradeDemandSlotY = new int[DEAL_COUNT][DEMAND_PER_DEAL];
    private final int[]   tradeOfferSlotX  = new int[DEAL_COUNT];
    private final int[]   tradeOfferSlotY  = new int[DEAL_COUNT];
    /**
     * Top-left corner of the background texture, shared by the inventory and trade tabs; each
     * build recomputes it.
     */
    private int bgX, bgY;
    /**
     * Top-left slot of the player grid; renderPlayerInventory and getPlayerSlotAt both derive
     * every player slot position from it.
     */
    private int playerInvStartX, playerInvStartY;

    // ── Labels ─────────────────────────────────────────────────────────────
    @Environment(EnvType.CLIENT)
    private record LabelEntry(class_2561 text, int x, int y, boolean centered, int color) {}

    /**
     * Text drawn each frame by method_25394; cleared and refilled with the content widgets on
     * every rebuild.
     */
    private final List<LabelEntry> labels = new ArrayList<>();

    // ══════════════════════════════════════════════════════════════════════
    //  Constructeur
    // ══════════════════════════════════════════════════════════════════════

    public NpcEditScreen(NpcEntity entity) {
        // The title is a translation key drawn centred at the top of the screen by method_25394.
        super(class_2561.method_43471("screen.ultimate-npc.title"));
        this.entity     = entity;
        // The entity's custom name is used when present; otherwise the name stored in its data is
        // used.
        this.draftName      = entity.method_5797() != null
                ? entity.method_5797().getString() : entity.getData().getName();
        this.draftVariant   = entity.getVariant();
        this.draftTextureId = entity.getTextureId();
        // The int cast truncates, so 20.5 shows as "20" and saving unchanged sends 20.0.
        this.draftHp    = String.valueOf((int) entity.method_6063());
        this.draftDmg   = String.valueOf((int) entity.method_45325(class_5134.field_23721));
        // Locale.ROOT keeps a dot as separator so Double.parseDouble in saveAndClose can read the
        // text back; a speed of 0.3 shows as "0.30".
        this.draftSpeed = String.format(Locale.ROOT, "%.2f",
                entity.method_45325(class_5134.field_23719));
        // One decimal, again with Locale.ROOT, so a scale of 1.25 shows as "1.3" and is saved as
        // 1.3 if left untouched.
        this.draftScale             = String.format(Locale.ROOT, "%.1f", entity.getNpcScale());
        this.draftInvincible        = entity.isNpcInvincible();
        this.draftInvisible         = entity.isNpcInvisible();
        this.draftShowName          = entity.isShowName();
        this.draftBossBar           = entity.isBossBarEnabled();
        this.draftWander            = entity.isWander();
        this.draftShowSecondLayer   = entity.isShowSecondLayer();
        this.draftCanSprint         = entity.canNpcSprint();
        this.draftNeverRespawn      = entity.getData().isNeverRespawn();
        this.draftRespawnDelay      = String.valueOf(entity.getData().getRespawnDelay());
        this.draftFaction           = entity.getFaction();
        this.currentVariant = draftVariant;

        // Initialisation des données de faction depuis le cache
        loadFactionEditData(draftFaction);

        // Copie profonde de l'inventaire depuis le cache
        NpcInventoryData cached = ClientInventoryCache.get(entity.method_5628());
        // Each draft entry is a new LootEntry built from the cached entry's stack and chance, so
        // setChance and setStack on the draft do not change the cached entry objects.
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++) {
            LootEntry e = cached.getLootEntry(i);
            draftLoot[i] = new LootEntry(e.getStack(), e.getChance());
        }
        // The six equipment slots are read in the order the rest of the screen expects: index i
        // here matches EQUIP_HINTS[i], equip slot position i and the i-th equipment argument of
        // NpcInventoryPayload.
        draftEquip[0] = entity.method_6118(class_1304.field_6169).method_7972();
        draftEquip[1] = entity.method_6118(class_1304.field_6174).method_7972();
        draftEquip[2] = entity.method_6118(class_1304.field_6172).method_7972();
        draftEquip[3] = entity.method_6118(class_1304.field_6166).method_7972();
        draftEquip[4] = entity.method_6118(class_1304.field_6173).method_7972();
        draftEquip[5] = entity.method_6118(class_1304.field_6171).method_7972();

        // Init des trades depuis le cache neutre
        for (int i = 0; i < DEAL_COUNT; i++) {
            // Every demand and offer starts empty rather than null, because renderSlot, the click
            // handlers and buildDealsFromDraft call methods on every element of these arrays.
            for (int j = 0; j < DEMAND_PER_DEAL; j++) draftDemand[i][j] = class_1799.field_8037;
            draftOffer[i] = class_1799.field_8037;
        }
        List<Deal> deals = ClientDealsCache.get(entity.method_5628());
        // Copies at most DEAL_COUNT deals into matching positions; demand j of deal i becomes a
        // stack built from that ItemGive's item and amount.
        for (int i = 0; i < Math.min(deals.size(), DEAL_COUNT); i++) {
            var deal = deals.get(i);
            for (int j = 0; j < Math.min(deal.getDemand().size(), DEMAND_PER_DEAL); j++) {
                var ig = deal.getDemand().get(j);
                draftDemand[i][j] = ig.getItem().method_7854().method_46651(ig.getAmount());
            }
            var off = deal.getOffer();
            // A deal without an offer leaves its offer slot empty; such a deal is then dropped by
            // buildDealsFromDraft when the screen saves.
            if (off != null) draftOffer[i] = off.getItem().method_7854().method_46651(off.getAmount());
        }

        // Init des trades alliés depuis le cache
        for (int i = 0; i < DEAL_COUNT; i++) {
            for (int j = 0; j < DEMAND_PER_DEAL; j++) draftAlliedDemand[i][j] = class_1799.field_8037;
            draftAlliedOffer[i] = class_1799.field_8037;
        }
        List<Deal> alliedDeals = ClientDealsCache.getAllied(entity.method_5628());
        // Same copy as above for the allied deals, from ClientDealsCache.getAllied into the allied
        // arrays.
        for (int i = 0; i < Math.min(alliedDeals.size(), DEAL_COUNT); i++) {
            var deal = alliedDeals.get(i);
            for (int j = 0; j < Math.min(deal.getDemand().size(), DEMAND_PER_DEAL); j++) {
                var ig = deal.getDemand().get(j);
                draftAlliedDemand[i][j] = ig.getItem().method_7854().method_46651(ig.getAmount());
            }
            var off = deal.getOffer();
            if (off != null) draftAlliedOffer[i] = off.getItem().method_7854().method_46651(off.getAmount());
        }
    }

    /**
     * Loads the edit-view drafts for one faction id. A null or unknown id resets both flags to
     * false and both lists to empty. The lists are new ArrayLists, so the "+" and "-" buttons
     * change only the drafts until the edit view's save button sends them.
     */
    private void loadFactionEditData(String factionName) {
        Faction f = ClientFactionCache.getFactionByUnlocalizedName(factionName);
        if (f != null) {
            draftEditFactionAggressive = f.isAggressive();
            draftEditFactionDefensive  = f.isDefensive();
            draftFactionAllies  = new ArrayList<>(f.getAllies());
            draftFactionEnemies = new ArrayList<>(f.getEnemies());
        } else {
            draftEditFactionAggressive = false;
            draftEditFactionDefensive  = false;
            draftFactionAllies  = new ArrayList<>();
            draftFactionEnemies = new ArrayList<>();
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Init
    // ══════════════════════════════════════════════════════════════════════

    @Override
    protected void method_25426() {
        // On a resize the widgets of the last build still hold what was typed; it goes into the
        // draft before they are rebuilt. On the first init there are none, and this does nothing.
        saveDraft();
        // The lists are cleared before the widgets are created again, so a resize does not keep
        // stale buttons or labels.
        tabButtons.clear();
        contentWidgets.clear();
        labels.clear();

        // Listener de liste de textures (installé une seule fois)
        if (textureListListener == null) {
            // The listener receives the variant whose list arrived and rebuilds the texture
            // dropdown only when it matches currentVariant.
            textureListListener = variant -> {
                if (variant.equals(currentVariant)) rebuildTextureDropdown();
            };
            NpcTextureManager.addListListener(textureListListener);
        }
        // A texture list is requested on every init, resizes included, and the reply reaches the
        // dropdown through the listener.
        requestTextureList(currentVariant);

        // Onglets
        NpcEditorCategory[] cats  = NpcEditorCategory.values();
        // Tabs share the width minus a 10-pixel margin on each side, capped at 76. For example,
        // with five categories on a 427-wide screen, (427 - 20) / 5 = 81 is capped to 76, and
        // startX = (427 - 380) / 2 = 23 centres the bar.
        int tabW   = Math.min(76, (field_22789 - 20) / cats.length);
        int startX = (field_22789 - cats.length * tabW) / 2;
        for (NpcEditorCategory cat : cats) {
            // Each button's callback passes its own category to switchCategory, and its x comes
            // from the category's ordinal, so tab order follows the enum.
            class_4185 btn = class_4185.method_46430(cat.getDisplayName(), b -> switchCategory(cat))
                    .method_46434(startX + cat.ordinal() * tabW, TAB_BAR_Y, tabW, TAB_BAR_H)
                    .method_46431();
            tabButtons.add(btn);
            method_37063(btn);
        }

        // Bouton Sauvegarder
        method_37063(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.save"), b -> saveAndClose())
                .method_46434(field_22789 / 2 - 50, field_22790 - 26, 100, 20).method_46431());

        // Builds the active tab last, after the tab buttons exist, because buildCategoryContent
        // sets each tab button's state.
        buildCategoryContent();
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Navigation onglets
    // ══════════════════════════════════════════════════════════════════════

    private void switchCategory(NpcEditorCategory cat) {
        // saveDraft runs before activeCategory changes, so values typed on the tab being left are
        // kept in the drafts.
        saveDraft();
        activeCategory    = cat;
        factionSubView    = 0;
        // The loot focus and chance field belong to the inventory tab; clearing them means coming
        // back shows no slot selected.
        focusedLootIndex  = -1;
        lootChanceField   = null;
        // Faction widgets are dropped so saveDraft and getAllDropdowns do not use widgets that are
        // no longer on screen; the faction sub-view also restarts at the main view.
        factionDropdown = null; newFactionNameField = null;
        newFactionAggressiveCheck = null; newFactionDefensiveCheck = null;
        editFactionAggressiveCheck = null; editFactionDefensiveCheck = null;
        allyDropdown = null; enemyDropdown = null;
        buildCategoryContent();
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Construction du contenu
    // ══════════════════════════════════════════════════════════════════════

    private void buildCategoryContent() {
        // Removes the previous tab's widgets from the screen before the new ones are added, then
        // clears the tracking list and the labels.
        for (class_339 w : contentWidgets) method_37066(w);
        contentWidgets.clear();
        labels.clear();
        switch (activeCategory) {
            case GENERAL   -> buildGeneralTab();
            case INVENTORY -> buildInventoryTab();
            case TRADE     -> buildTradeTab();
            case FACTION   -> buildFactionTab();
            default        -> buildPlaceholderTab();
        }
        // Disables only the button of the active category, using each button's index as the enum
        // ordinal; every other tab button stays clickable.
        for (class_4185 btn : tabButtons)
            btn.field_22763 = NpcEditorCategory.values()[tabButtons.indexOf(btn)] != activeCategory;
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Onglet Général
    // ══════════════════════════════════════════════════════════════════════

    private void buildGeneralTab() {
        // All General rows are centred on a 200-wide input column. For example, a 400-wide screen
        // gives cx = 200, inputX = 100 and lblX = 20; rows start at y 50 and step by 26.
        int cx = field_22789 / 2;
        int inputW = 200;
        int inputX = cx - inputW / 2;
        int lblX   = inputX - LBL_W - 4;
        int y      = CONTENT_Y + 4;

        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.name"), lblX + LBL_W, y + 6);
        // Each input is created from its draft, so rebuilding the tab shows the values saved by
        // saveDraft.
        nameField = addTF(inputX, y, inputW, draftName); y += 26;

        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.model"), lblX + LBL_W, y + 6);
        // Picking a variant calls onVariantChanged, which resets the texture choice and loads that
        // variant's texture names.
        variantDropdown = new DropdownWidget<>(field_22793,
                inputX, y, inputW, 20,
                class_2561.method_43471("screen.ultimate-npc.field.model"),
                buildEntityList(), this::getEntityDisplayName, draftVariant,
                this::onVariantChanged);
        addCW(variantDropdown); y += 26;

        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.texture"), lblX + LBL_W, y + 6);
        // Starts with the names known for currentVariant and selects draftTextureId. Its callback
        // does nothing; saveDraft reads the selection instead.
        textureDropdown = new DropdownWidget<>(field_22793,
                inputX, y, inputW, 20,
                class_2561.method_43471("screen.ultimate-npc.field.texture"),
                NpcTextureManager.getAvailableTextureNames(currentVariant),
                class_2561::method_43470, draftTextureId, t -> {});
        addCW(textureDropdown); y += 26;

        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.hp"), lblX + LBL_W, y + 6);
        // HP and damage share one row: damage sits at inputX + 155 with width 45, so its right
        // edge lines up with the 200-wide inputs above.
        hpField = addTF(inputX, y, 90, draftHp);
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.damage"), inputX + 80 + LBL_W, y + 6);
        damageField = addTF(inputX + 155, y, 45, draftDmg); y += 26;

        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.speed"), lblX + LBL_W, y + 6);
        speedField = addTF(inputX, y, 60, draftSpeed);
        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.scale"), inputX + 60 + LBL_W + 10, y + 6);
        scaleField = addTF(inputX + 155, y, 45, draftScale); y += 28;

        // Checkboxes are laid out in two columns at inputX and inputX + 120, one pair per row,
        // each starting from its draft flag.
        invincibleCheck = addCB(class_2561.method_43471("screen.ultimate-npc.flag.invincible"),     inputX,       y, draftInvincible);
        invisibleCheck  = addCB(class_2561.method_43471("screen.ultimate-npc.flag.invisible"),      inputX + 120, y, draftInvisible);
        y += 26;

        showNameCheck = addCB(class_2561.method_43471("screen.ultimate-npc.flag.show_name"), inputX,       y, draftShowName);
        bossBarCheck  = addCB(class_2561.method_43471("screen.ultimate-npc.flag.boss_bar"),  inputX + 120, y, draftBossBar);
        y += 26;

        wanderCheck       = addCB(class_2561.method_43471("screen.ultimate-npc.flag.wander"),        inputX,       y, draftWander);
        secondLayerCheck  = addCB(class_2561.method_43471("screen.ultimate-npc.flag.second_layer"),  inputX + 120, y, draftShowSecondLayer);
        y += 26;

        sprintCheck       = addCB(class_2561.method_43471("screen.ultimate-npc.flag.sprint"),        inputX,       y, draftCanSprint);
        neverRespawnCheck = addCB(class_2561.method_43471("screen.ultimate-npc.flag.never_respawn"), inputX + 120, y, draftNeverRespawn);
        y += 26;

        addRightLabel(class_2561.method_43471("screen.ultimate-npc.field.respawn_delay"), lblX + LBL_W, y + 6);
        // The respawn delay is text; saveAndClose parses it separately and falls back to 0 on bad
        // input.
        respawnDelayField = addTF(inputX, y, 90, draftRespawnDelay);
    }

    /**
     * Turns a registry id string into display text. An id that class_2960.method_12829 cannot
     * parse (it returns null) is shown as the raw string; otherwise the name comes from the entity
     * type found under that id.
     */
    private class_2561 getEntityDisplayName(String entityId) {
        class_2960 id = class_2960.method_12829(entityId);
        if (id == null) return class_2561.method_43470(entityId);
        class_1299<?> type = class_7923.field_41177.method_10223(id);
        return type.method_5897();
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Onglet Inventaire
    // ══════════════════════════════════════════════════════════════════════

    private void buildInventoryTab() {
        // Centres the inventory texture; on a 400-wide screen bgX = (400 - 214) / 2 = 93, and bgY
        // = 46 + 2 = 48.
        bgX = (field_22789 - INV_BG_WIDTH) / 2;
        bgY = CONTENT_Y + 2;

        // Équipement
        for (int i = 0; i < 6; i++) {
            // Slot positions are texture offsets plus the background origin, so the slots follow
            // the texture when the screen size changes.
            equipSlotX[i] = bgX + INV_EQUIP_TX[i];
            equipSlotY[i] = bgY + INV_EQUIP_TY[i];
        }
        // ── Loot ──────────────────────────────────────────────────────────
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++) {
            lootSlotX[i] = bgX + INV_LOOT_TX[i];
            lootSlotY[i] = bgY + INV_LOOT_TY[i];
        }
        // ── Champ chance (suit le loot sélectionné) ────────────────────────
        // Zone droite, sous les slots équipement : (bgX+146, bgY+42)
        int chanceX = bgX + 146;
        int chanceY = bgY + 42;
        // The chance field is rebuilt with the rest of the tab, which is how a new
        // focusedLootIndex reaches it after a loot click.
        buildLootChanceField(chanceX, chanceY);
        // ── Inventaire joueur ──────────────────────────────────────────────
        playerInvStartX = bgX + INV_PLAYER_TX;
        playerInvStartY = bgY + INV_PLAYER_TY;
    }

    private void buildLootChanceField(int x, int y) {
        // Label and "%" are drawn white when a loot slot is focused and grey when none is,
        // matching whether the field is in use.
        labels.add(new LabelEntry(
                class_2561.method_43471("screen.ultimate-npc.loot.chance"),
                x, y, false,
                focusedLootIndex >= 0 ? 0xFFFFFF : 0x666666));
        y += 10;

        // Built anew each time; the method_1888 flag and the text are both set from
        // focusedLootIndex >= 0.
        lootChanceField = new class_342(field_22793, x, y, 36, 20, class_2561.method_43473());
        lootChanceField.method_1888(focusedLootIndex >= 0);
        if (focusedLootIndex >= 0) {
            // The stored chance is shown truncated to an int, so 12.5 appears as "12".
            lootChanceField.method_1852(String.valueOf((int) draftLoot[focusedLootIndex].getChance()));
            int idx = focusedLootIndex;
            // The index is captured in idx so the listener keeps writing to the slot it was built
            // for. Each edit is parsed as a float; text that fails, such as "" or "1a", leaves the
            // stored chance unchanged.
            lootChanceField.method_1863(text -> {
                try {
                    float c = Float.parseFloat(text);
                    draftLoot[idx].setChance(c);
                } catch (NumberFormatException ignored) {}
            });
        } else {
            // With no slot focused the field shows a dash instead of a number.
            lootChanceField.method_1852("—");
        }
        lootChanceField.method_1880(3);
        addCW(lootChanceField);
        // The "%" label sits 2 pixels right of the 36-wide field and 6 pixels down to line up with
        // its text.
        labels.add(new LabelEntry(class_2561.method_43470("%"), x + 38, y + 6, false,
                focusedLootIndex >= 0 ? 0xFFFFFF : 0x666666));
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Onglet Trades
    // ══════════════════════════════════════════════════════════════════════

    private void buildTradeTab() {
        // Trade tab layout: a 20-high toggle button at y 48, then the background 4 pixels below it
        // at bgY = 72.
        int cx = field_22789 / 2;
        int y = CONTENT_Y + 2;

        // Bouton toggle Neutre / Allié centré dans la zone de contenu
        int toggleW = 80;
        // Flipping the toggle only sets pendingRebuild; the rebuild on the next tick relabels the
        // button. The arrays the slots show are chosen at render and click time, and cursorStack
        // is kept across the toggle.
        addCW(class_4185.method_46430(
                class_2561.method_43471(editingAlliedDeals ? "screen.ultimate-npc.trade.allied" : "screen.ultimate-npc.trade.neutral"),
                b -> { editingAlliedDeals = !editingAlliedDeals; pendingRebuild = true; }
        ).method_46434(cx - toggleW / 2, y, toggleW, 20).method_46431());

        bgX = (field_22789 - TRADE_BG_WIDTH) / 2;
        bgY = y + 20 + 4;

        // Maps each deal to a row and a side. For example, deal 5 gives row 2 and the right side:
        // demands at bgX + 111, 129 and 147, offer at bgX + 192, all at y bgY + 47.
        for (int i = 0; i < DEAL_COUNT; i++) {
            int row = i / 2;
            boolean right = (i % 2 == 1);
            int[] demandTX = right ? TRADE_RIGHT_DEMAND_TX : TRADE_LEFT_DEMAND_TX;
            int offerTX    = right ? TRADE_RIGHT_OFFER_TX  : TRADE_LEFT_OFFER_TX;
            int rowTY      = TRADE_DEAL_ROW_TY[row];

            for (int j = 0; j < DEMAND_PER_DEAL; j++) {
                tradeDemandSlotX[i][j] = bgX + demandTX[j];
                tradeDemandSlotY[i][j] = bgY + rowTY;
            }
            tradeOfferSlotX[i] = bgX + offerTX;
            tradeOfferSlotY[i] = bgY + rowTY;
        }

        playerInvStartX = bgX + TRADE_PLAYER_TX;
        playerInvStartY = bgY + TRADE_PLAYER_TY;
    }

    /**
     * Both sets keep the same shape, so callers index the returned arrays the same way whichever
     * set is active.
     */
    private class_1799[][] activeDemand() {
        return editingAlliedDeals ? draftAlliedDemand : draftDemand;
    }

    private class_1799[] activeOffer() {
        return editingAlliedDeals ? draftAlliedOffer : draftOffer;
    }

    /**
     * Draws each demand and offer of the active set at the positions computed by buildTradeTab;
     * nothing is drawn outside the trade tab.
     */
    private void renderTradeSlots(class_332 ctx, int mouseX, int mouseY) {
        if (activeCategory != NpcEditorCategory.TRADE) return;
        class_1799[][] demand = activeDemand();
        class_1799[]   offer  = activeOffer();
        for (int i = 0; i < DEAL_COUNT; i++) {
            for (int j = 0; j < DEMAND_PER_DEAL; j++) {
                renderSlot(ctx, demand[i][j], tradeDemandSlotX[i][j], tradeDemandSlotY[i][j],
                        mouseX, mouseY, false, null);
            }
            renderSlot(ctx, offer[i], tradeOfferSlotX[i], tradeOfferSlotY[i],
                    mouseX, mouseY, false, null);
        }
    }

    /**
     * Returns {dealIndex, demandIndex} for the demand slot under the point, or null when the point
     * is on none.
     */
    private int[] getTradeDemandSlotAt(double mx, double my) {
        for (int i = 0; i < DEAL_COUNT; i++) {
            for (int j = 0; j < DEMAND_PER_DEAL; j++) {
                int sx = tradeDemandSlotX[i][j], sy = tradeDemandSlotY[i][j];
                if (mx >= sx && mx < sx + SLOT_SZ && my >= sy && my < sy + SLOT_SZ)
                    return new int[]{i, j};
            }
        }
        return null;
    }

    /**
     * Returns the deal index whose offer slot contains the point, or -1.
     */
    private int getTradeOfferSlotAt(double mx, double my) {
        for (int i = 0; i < DEAL_COUNT; i++) {
            int sx = tradeOfferSlotX[i], sy = tradeOfferSlotY[i];
            if (mx >= sx && mx < sx + SLOT_SZ && my >= sy && my < sy + SLOT_SZ) return i;
        }
        return -1;
    }

    // Gestion clic trade — réutilise les arrays actifs
    private void handleLeftClickTradeSlot(class_1799[] arr, int index) {
        // arr is one deal's demand row. With both cursor and slot empty nothing happens; with an
        // empty cursor the slot's stack moves onto the cursor; with an empty slot the cursor's
        // stack is placed; otherwise the two are swapped.
        class_1799 slot = arr[index];
        if (cursorStack.method_7960() && slot.method_7960()) return;
        if (cursorStack.method_7960())  { cursorStack = slot.method_7972(); arr[index] = class_1799.field_8037; }
        else if (slot.method_7960())    { arr[index] = cursorStack.method_7972(); cursorStack = class_1799.field_8037; }
        else { class_1799 tmp = slot.method_7972(); arr[index] = cursorStack.method_7972(); cursorStack = tmp; }
    }

    /**
     * With an empty cursor, right-click lifts half rounded up: a count of 5 gives 3 on the cursor
     * and 2 left, and a count of 1 moves the single item and leaves the slot empty. With a held
     * stack, one item is placed, but only into an empty slot; a filled slot is left as it is.
     */
    private void handleRightClickTradeSlot(class_1799[] arr, int index) {
        if (cursorStack.method_7960()) {
            class_1799 slot = arr[index];
            if (slot.method_7960()) return;
            int half = (slot.method_7947() + 1) / 2;
            cursorStack = slot.method_7972(); cursorStack.method_7939(half);
            class_1799 remaining = slot.method_7972(); remaining.method_7939(slot.method_7947() - half);
            arr[index] = remaining.method_7960() ? class_1799.field_8037 : remaining;
        } else {
            class_1799 slot = arr[index];
            if (slot.method_7960()) {
                class_1799 one = cursorStack.method_7972(); one.method_7939(1);
                arr[index] = one; cursorStack.method_7934(1);
                if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
            }
        }
    }

    /**
     * Same three-way move as for demand slots, on the offer array of the active set, which is
     * looked up at click time.
     */
    private void handleLeftClickTradeOffer(int dealIdx) {
        class_1799[] offer = activeOffer();
        class_1799 slot = offer[dealIdx];
        if (cursorStack.method_7960() && slot.method_7960()) return;
        if (cursorStack.method_7960())  { cursorStack = slot.method_7972(); offer[dealIdx] = class_1799.field_8037; }
        else if (slot.method_7960())    { offer[dealIdx] = cursorStack.method_7972(); cursorStack = class_1799.field_8037; }
        else { class_1799 tmp = slot.method_7972(); offer[dealIdx] = cursorStack.method_7972(); cursorStack = tmp; }
    }

    /**
     * Same split and single-place rules as handleRightClickTradeSlot, applied to the active offer
     * array.
     */
    private void handleRightClickTradeOffer(int dealIdx) {
        class_1799[] offer = activeOffer();
        if (cursorStack.method_7960()) {
            class_1799 slot = offer[dealIdx];
            if (slot.method_7960()) return;
            int half = (slot.method_7947() + 1) / 2;
            cursorStack = slot.method_7972(); cursorStack.method_7939(half);
            class_1799 remaining = slot.method_7972(); remaining.method_7939(slot.method_7947() - half);
            offer[dealIdx] = remaining.method_7960() ? class_1799.field_8037 : remaining;
        } else if (offer[dealIdx].method_7960()) {
            class_1799 one = cursorStack.method_7972(); one.method_7939(1);
            offer[dealIdx] = one; cursorStack.method_7934(1);
            if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
        }
    }

    // Onglet actif dans les deux cas inventory / trade
    private void handlePlayerSlotClick(int playerSlot, int button) {
        // Only reads the player's slot and never writes to the inventory. Left-click puts a copy
        // of the player's stack on the cursor, replacing whatever was held; right-click with an
        // empty cursor takes a copy with a count of one. A click on an empty player slot changes
        // nothing.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        class_1799 playerStack = mc.field_1724.method_31548().method_5438(playerSlot);
        if (button == 0) {
            if (cursorStack.method_7960()) { if (!playerStack.method_7960()) cursorStack = playerStack.method_7972(); }
            else if (!playerStack.method_7960()) cursorStack = playerStack.method_7972();
        } else if (button == 1) {
            if (cursorStack.method_7960() && !playerStack.method_7960()) {
                cursorStack = playerStack.method_7972(); cursorStack.method_7939(1);
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Onglet Factions
    // ══════════════════════════════════════════════════════════════════════

    private void buildFactionTab() {
        // factionSubView picks the sub-view; any value other than 1 or 2 shows the main view.
        switch (factionSubView) {
            case 1 -> buildFactionCreateView();
            case 2 -> buildFactionEditView();
            default -> buildFactionMainView();
        }
    }

    private void buildFactionMainView() {
        int cx = field_22789 / 2;
        int inputW = 200;
        int inputX = cx - inputW / 2;
        int lblX   = inputX - LBL_W - 4;
        int y      = CONTENT_Y + 4;

        addRightLabel(class_2561.method_43471("screen.ultimate-npc.faction.current"), lblX + LBL_W, y + 6);
        // Picking a faction reloads the edit drafts at once. The allies and enemies shown in the
        // edit view therefore belong to the selected faction. The rebuild works out again whether
        // Modify is active for it.
        factionDropdown = new DropdownWidget<>(field_22793,
                inputX, y, inputW, 20,
                class_2561.method_43471("screen.ultimate-npc.faction.current"),
                ClientFactionCache.getUnlocalizedNames(),
                name -> class_2561.method_43470(ClientFactionCache.displayName(name)),
                draftFaction,
                f -> { draftFaction = f; loadFactionEditData(f); pendingRebuild = true; });
        // The dropdown row takes 34 pixels instead of 26, leaving more room before the button row.
        addCW(factionDropdown); y += 34;

        int btnW = 100, gap = 10;
        // Switches sub-view and rebuilds directly inside the click, after saving the current
        // dropdown choice.
        addCW(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.create_btn"),
                        b -> { saveDraft(); factionSubView = 1; buildCategoryContent(); })
                .method_46434(cx - btnW - gap / 2, y, btnW, 20).method_46431());
        // Modify is turned off for no faction and for the ids "passive" and "agressive"; every
        // other id enables it.
        boolean isCustomFaction = draftFaction != null
                && !"passive".equals(draftFaction)
                && !"agressive".equals(draftFaction);
        // Loads the edit drafts again before switching, so the edit view starts from the cached
        // faction and drops earlier unsaved list edits.
        var modifyBtn = class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.modify_btn"),
                        b -> {
                            saveDraft();
                            loadFactionEditData(draftFaction);
                            factionSubView = 2;
                            buildCategoryContent();
                        })
                .method_46434(cx + gap / 2, y, btnW, 20).method_46431();
        modifyBtn.field_22763 = isCustomFaction;
        addCW(modifyBtn);
    }

    private void buildFactionCreateView() {
        int cx = field_22789 / 2;
        int inputW = 200;
        int inputX = cx - inputW / 2;
        int lblX   = inputX - LBL_W - 4;
        int y      = CONTENT_Y + 4;

        // Bouton retour
        addCW(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.back_btn"),
                        b -> { saveDraft(); factionSubView = 0; buildCategoryContent(); })
                .method_46434(inputX, y, 60, 20).method_46431());
        y += 26;

        // Centred, orange title of the create form.
        labels.add(new LabelEntry(class_2561.method_43471("screen.ultimate-npc.faction.create_title"), cx, y, true, 0xFFAA00));
        y += 14;

        addRightLabel(class_2561.method_43471("screen.ultimate-npc.faction.name"), lblX + LBL_W, y + 6);
        // Built from draftNewFactionName, so text typed before leaving with Back reappears.
        newFactionNameField = addTF(inputX, y, inputW, draftNewFactionName);
        y += 26;

        newFactionAggressiveCheck = addCB(class_2561.method_43471("screen.ultimate-npc.faction.aggressive"), inputX,       y, draftNewFactionAggressive);
        newFactionDefensiveCheck  = addCB(class_2561.method_43471("screen.ultimate-npc.faction.defensive"),  inputX + 120, y, draftNewFactionDefensive);
        // ROW_H + 10 puts the create button 30 pixels below the checkboxes.
        y += ROW_H + 10;

        addCW(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.create_btn"),
                        b -> {
                            // The name is trimmed, and a blank name sends nothing and keeps the
                            // form open.
                            String fname = newFactionNameField.method_1882().trim();
                            if (fname.isEmpty()) return;
                            // The id is the lower-cased name with spaces turned into underscores:
                            // "Red Guard" becomes "red_guard", while fname keeps "Red Guard" as
                            // the display name.
                            String unlocalizedName = fname.toLowerCase().replace(" ", "_");
                            boolean agg = newFactionAggressiveCheck.method_20372();
                            boolean def = newFactionDefensiveCheck.method_20372();
                            // Envoi au serveur
                            ClientPlayNetworking.send(
                                    new FactionCreatePayload(
                                            unlocalizedName, fname, agg, def,
                                            new ArrayList<>(), new ArrayList<>()));
                            // Ajout optimiste au cache client
                            Faction newFaction = new Faction(unlocalizedName, fname, agg, def);
                            // The new faction is added to the cache only if no faction already has
                            // that id, so repeated clicks do not add duplicates.
                            List<Faction> all = new ArrayList<>(ClientFactionCache.getAll());
                            if (all.stream().noneMatch(f -> f.getUnlocalizedName().equals(unlocalizedName))) {
                                all.add(newFaction);
                                ClientFactionCache.set(all);
                            }
                            // The create drafts are reset for the next use; draftFaction is not
                            // changed, so the NPC keeps its faction until another one is picked.
                            draftNewFactionName = ""; draftNewFactionAggressive = false; draftNewFactionDefensive = false;
                            // Dropped so a later saveDraft() does not write the sent values back.
                            newFactionNameField = null; newFactionAggressiveCheck = null; newFactionDefensiveCheck = null;
                            factionSubView = 0; buildCategoryContent();
                        })
                .method_46434(cx - 50, y, 100, 20).method_46431());
    }

    /**
     * Edit view for draftFaction: flags, ally and enemy lists, and a save button that sends the
     * whole faction.
     */
    private void buildFactionEditView() {
        int cx = field_22789 / 2;
        int inputW = 200;
        int inputX = cx - inputW / 2;
        int y      = CONTENT_Y + 4;

        // Bouton retour
        addCW(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.back_btn"),
                        b -> { saveDraft(); factionSubView = 0; buildCategoryContent(); })
                .method_46434(inputX, y, 60, 20).method_46431());
        y += 26;

        // The title adds the faction id after the translated heading.
        labels.add(new LabelEntry(
                class_2561.method_43471("screen.ultimate-npc.faction.edit_title")
                        .method_27661()
                        .method_10852(class_2561.method_43470(" : " + draftFaction)),
                cx, y, true, 0x55AAFF));
        y += 14;

        // Agressif / Défensif
        editFactionAggressiveCheck = addCB(class_2561.method_43471("screen.ultimate-npc.faction.aggressive"), inputX,       y, draftEditFactionAggressive);
        editFactionDefensiveCheck  = addCB(class_2561.method_43471("screen.ultimate-npc.faction.defensive"),  inputX + 120, y, draftEditFactionDefensive);
        y += 26;

        // ── Alliés ────────────────────────────────────────────────────────
        String alliesText = draftFactionAllies.isEmpty() ? "-" : String.join(", ", draftFactionAllies);
        // The green label lists the current allies or "-"; it reflects the draft list, which "+"
        // and "-" update before a rebuild.
        labels.add(new LabelEntry(class_2561.method_43471("screen.ultimate-npc.faction.allies")
                .method_27661()
                .method_10852(class_2561.method_43470(": " + alliesText)),
                inputX, y, false, 0x55FF55));
        y += 12;

        // Dropdown + boutons ajouter / retirer allié
        // Only the faction itself is excluded, so "+" picks a faction to add and "-" one already
        // listed.
        List<String> availableForAlly = buildAvailableFactions(draftFaction, List.of());
        // The dropdown and its buttons are built only when at least one other faction exists;
        // otherwise allyDropdown stays null and the row is left empty.
        if (!availableForAlly.isEmpty()) {
            allyDropdown = new DropdownWidget<>(field_22793,
                    inputX, y, inputW - 50, 20,
                    class_2561.method_43470("Ally"), availableForAlly, class_2561::method_43470,
                    availableForAlly.get(0), f -> {});
            addCW(allyDropdown);

            addCW(class_4185.method_46430(class_2561.method_43470("+"),
                            b -> {
                                // "+" ignores a faction already in the list, so an ally appears
                                // once.
                                String sel = allyDropdown.getSelected();
                                if (sel != null && !draftFactionAllies.contains(sel)) {
                                    draftFactionAllies.add(sel);
                                    pendingRebuild = true;
                                }
                            })
                    .method_46434(inputX + inputW - 46, y, 22, 20).method_46431());
            addCW(class_4185.method_46430(class_2561.method_43470("-"),
                            b -> {
                                String sel = allyDropdown.getSelected();
                                if (sel != null) {
                                    // "-" on a faction that is not listed leaves the list
                                    // unchanged.
                                    draftFactionAllies.remove(sel);
                                    pendingRebuild = true;
                                }
                            })
                    .method_46434(inputX + inputW - 22, y, 22, 20).method_46431());
        }
        // The ally row advances y whether or not the dropdown was built, so the enemy section
        // keeps its place.
        y += 24;

        // ── Ennemis ───────────────────────────────────────────────────────
        String enemiesText = draftFactionEnemies.isEmpty() ? "-" : String.join(", ", draftFactionEnemies);
        // Red label with the current enemies, built the same way as the allies label.
        labels.add(new LabelEntry(class_2561.method_43471("screen.ultimate-npc.faction.enemies")
                .method_27661()
                .method_10852(class_2561.method_43470(": " + enemiesText)),
                inputX, y, false, 0xFF5555));
        y += 12;

        // Same list as for allies, so a faction can be listed as both ally and enemy.
        List<String> availableForEnemy = buildAvailableFactions(draftFaction, List.of());
        if (!availableForEnemy.isEmpty()) {
            enemyDropdown = new DropdownWidget<>(field_22793,
                    inputX, y, inputW - 50, 20,
                    class_2561.method_43470("Enemy"), availableForEnemy, class_2561::method_43470,
                    availableForEnemy.get(0), f -> {});
            addCW(enemyDropdown);

            addCW(class_4185.method_46430(class_2561.method_43470("+"),
                            b -> {
                                String sel = enemyDropdown.getSelected();
                                if (sel != null && !draftFactionEnemies.contains(sel)) {
                                    draftFactionEnemies.add(sel);
                                    pendingRebuild = true;
                                }
                            })
                    .method_46434(inputX + inputW - 46, y, 22, 20).method_46431());
            addCW(class_4185.method_46430(class_2561.method_43470("-"),
                            b -> {
                                String sel = enemyDropdown.getSelected();
                                if (sel != null) {
                                    draftFactionEnemies.remove(sel);
                                    pendingRebuild = true;
                                }
                            })
                    .method_46434(inputX + inputW - 22, y, 22, 20).method_46431());
        }
        // Leaves a gap before the save button below the enemy row.
        y += 26;

        addCW(class_4185.method_46430(class_2561.method_43471("screen.ultimate-npc.faction.save_btn"),
                        b -> {
                            // A missing checkbox counts as unchecked.
                            boolean agg = editFactionAggressiveCheck != null && editFactionAggressiveCheck.method_20372();
                            boolean def = editFactionDefensiveCheck  != null && editFactionDefensiveCheck.method_20372();
                            // The id goes through the same lower-case and underscore step as in
                            // the create view; an id that is already lower case with no spaces is
                            // unchanged.
                            String unlocalizedName = draftFaction.toLowerCase().replace(" ", "_");
                            // The faction keeps its display name; draftFaction is the id.
                            String displayName = ClientFactionCache.displayName(draftFaction);
                            ClientPlayNetworking.send(
                                    new FactionCreatePayload(
                                            unlocalizedName, displayName, agg, def,
                                            new ArrayList<>(draftFactionAllies),
                                            new ArrayList<>(draftFactionEnemies)));
                            // Mise à jour optimiste du cache client
                            Faction updated = new Faction(unlocalizedName, displayName, agg, def);
                            // The optimistic copy carries the same lists that were sent, so the
                            // edit view shows them at once.
                            updated.getAllies().addAll(draftFactionAllies);
                            updated.getEnemies().addAll(draftFactionEnemies);
                            List<Faction> all = new ArrayList<>(ClientFactionCache.getAll());
                            // Replaces the cached entry with the same id; the updated faction is
                            // appended at the end of the cached list.
                            all.removeIf(f -> f.getUnlocalizedName().equals(unlocalizedName));
                            all.add(updated);
                            ClientFactionCache.set(all);
                            factionSubView = 0; buildCategoryContent();
                        })
                .method_46434(cx - 50, y, 100, 20).method_46431());
    }

    /**
     * Returns every cached faction id except current and the entries of exclude, in the order of
     * ClientFactionCache.getUnlocalizedNames; an empty cache gives an empty list.
     */
    private List<String> buildAvailableFactions(String current, List<String> exclude) {
        List<String> result = new ArrayList<>();
        for (String name : ClientFactionCache.getUnlocalizedNames()) {
            if (name.equals(current))    continue;
            if (exclude.contains(name))  continue;
            result.add(name);
        }
        return result;
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Onglet placeholder
    // ══════════════════════════════════════════════════════════════════════

    private void buildPlaceholderTab() {
        // Centres the label between the content top and the Save button: with a height of 240, cy
        // = (46 + 214) / 2 = 130.
        int cx = field_22789 / 2;
        int cy = (CONTENT_Y + field_22790 - 26) / 2;
        labels.add(new LabelEntry(class_2561.method_43471("screen.ultimate-npc.wip"), cx, cy, true, 0xAAAAAA));
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Rendu slots personnalisés
    // ══════════════════════════════════════════════════════════════════════

    private static final String[] EQUIP_HINTS = {"H","C","L","B","M","O"};

    /**
     * The hint letters are indexed like draftEquip, so an empty equipment slot shows its letter.
     */
    private void renderNpcSlots(class_332 ctx, int mouseX, int mouseY) {
        if (activeCategory != NpcEditorCategory.INVENTORY) return;
        for (int i = 0; i < 6; i++)
            renderSlot(ctx, draftEquip[i], equipSlotX[i], equipSlotY[i], mouseX, mouseY, false, EQUIP_HINTS[i]);
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++)
            renderSlot(ctx, draftLoot[i].getStack(), lootSlotX[i], lootSlotY[i], mouseX, mouseY,
                    focusedLootIndex == i, null);
    }

    /**
     * On the inventory and trade tabs the texture supplies the slot frames, so no fill is drawn;
     * other tabs get a two-tone box. A focused slot gets an outline one pixel outside the slot,
     * and a hovered slot gets a translucent overlay instead; an empty slot shows its hint letter
     * if it has one.
     */
    private void renderSlot(class_332 ctx, class_1799 stack, int x, int y, int mouseX, int mouseY,
                            boolean focused, String hint) {
        boolean hovered = mouseX >= x && mouseX < x + SLOT_SZ && mouseY >= y && mouseY < y + SLOT_SZ;
        // Sur inventaire/trade, l'image fournit déjà le fond des slots
        boolean textured = (activeCategory == NpcEditorCategory.INVENTORY
                || activeCategory == NpcEditorCategory.TRADE);
        if (!textured) {
            ctx.method_25294(x,   y,   x + SLOT_SZ,     y + SLOT_SZ,     0xFF8B8B8B);
            ctx.method_25294(x+1, y+1, x + SLOT_SZ - 1, y + SLOT_SZ - 1, 0xFF373737);
        }
        if (focused)       ctx.method_49601(x - 1, y - 1, SLOT_SZ + 2, SLOT_SZ + 2, 0xFF55AAFF);
        else if (hovered)  ctx.method_25294(x+1, y+1, x + SLOT_SZ - 1, y + SLOT_SZ - 1, 0x80FFFFFF);

        // A null stack is treated like an empty one, so callers can pass slots that hold nothing.
        if (stack != null && !stack.method_7960()) {
            ctx.method_51427(stack, x + 1, y + 1);
            ctx.method_51431(field_22793, stack, x + 1, y + 1);
        } else if (hint != null) {
            ctx.method_27534(field_22793, class_2561.method_43470(hint),
                    x + SLOT_SZ / 2, y + SLOT_SZ / 2 - 4, 0x888888);
        }
    }

    /**
     * Draws rows 9–35 above the hotbar 0–8. Slots step by SLOT_SZ, so they touch. For example,
     * inventory index 20 is row 1, column 2, drawn at (x + 36, y + 18), and the hotbar starts 4
     * pixels below the third row, at y + 58.
     */
    private void renderPlayerInventory(class_332 ctx, int mouseX, int mouseY) {
        if (activeCategory != NpcEditorCategory.INVENTORY
            && activeCategory != NpcEditorCategory.TRADE) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        class_1661 inv = mc.field_1724.method_31548();
        int x = playerInvStartX, y = playerInvStartY, step = SLOT_SZ;
        // 3 lignes principales : indices 9..35
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                renderSlot(ctx, inv.method_5438(9 + row * 9 + col), x + col * step, y + row * step, mouseX, mouseY, false, null);
        // Barre d'action : indices 0..8
        int hotbarY = y + 3 * step + 4;
        // Hotbar indices 0–8 are drawn in column order on the hotbar row.
        for (int col = 0; col < 9; col++)
            renderSlot(ctx, inv.method_5438(col), x + col * step, hotbarY, mouseX, mouseY, false, null);
    }

    // ── Hit-tests ──────────────────────────────────────────────────────────

    private int getPlayerSlotAt(double mx, double my) {
        // Uses the same geometry as renderPlayerInventory, so a change to one must be made in the
        // other; it returns the inventory index under the point or -1.
        if (activeCategory != NpcEditorCategory.INVENTORY
            && activeCategory != NpcEditorCategory.TRADE) return -1;
        int x = playerInvStartX, y = playerInvStartY, step = SLOT_SZ;
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) {
                int sx = x + col * step, sy = y + row * step;
                if (mx >= sx && mx < sx + SLOT_SZ && my >= sy && my < sy + SLOT_SZ)
                    return 9 + row * 9 + col;
            }
        int hotbarY = y + 3 * step + 4;
        for (int col = 0; col < 9; col++) {
            int sx = x + col * step;
            if (mx >= sx && mx < sx + SLOT_SZ && my >= hotbarY && my < hotbarY + SLOT_SZ) return col;
        }
        return -1;
    }

    /**
     * Not gated on the tab; method_25402 calls it only while the inventory tab is active.
     */
    private int getEquipSlotAt(double mx, double my) {
        for (int i = 0; i < 6; i++)
            if (mx >= equipSlotX[i] && mx < equipSlotX[i] + SLOT_SZ
                    && my >= equipSlotY[i] && my < equipSlotY[i] + SLOT_SZ) return i;
        return -1;
    }

    /**
     * Returns the loot index under the point or -1, using the positions from buildInventoryTab.
     */
    private int getLootSlotAt(double mx, double my) {
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++)
            if (mx >= lootSlotX[i] && mx < lootSlotX[i] + SLOT_SZ
                    && my >= lootSlotY[i] && my < lootSlotY[i] + SLOT_SZ) return i;
        return -1;
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Gestion clic slots NPC (équipement / loot)
    // ══════════════════════════════════════════════════════════════════════

    private class_1799 getNpcSlotStack(int type, int index) {
        // type 1 means an equipment slot; any other value means a loot slot, whose stack lives
        // inside its LootEntry.
        return type == 1 ? draftEquip[index] : draftLoot[index].getStack();
    }

    /**
     * Loot slots keep their LootEntry and chance; only the stack inside is replaced.
     */
    private void setNpcSlotStack(int type, int index, class_1799 stack) {
        if (type == 1) draftEquip[index] = stack;
        else           draftLoot[index].setStack(stack);
    }

    /**
     * Same three-way move as the trade slots, routed through getNpcSlotStack and setNpcSlotStack
     * so one routine serves both equipment and loot.
     */
    private void handleLeftClickNpcSlot(int type, int index) {
        class_1799 slot = getNpcSlotStack(type, index);
        if (cursorStack.method_7960() && slot.method_7960()) return;
        if (cursorStack.method_7960())  { cursorStack = slot.method_7972(); setNpcSlotStack(type, index, class_1799.field_8037); }
        else if (slot.method_7960())    { setNpcSlotStack(type, index, cursorStack.method_7972()); cursorStack = class_1799.field_8037; }
        else { class_1799 tmp = slot.method_7972(); setNpcSlotStack(type, index, cursorStack.method_7972()); cursorStack = tmp; }
    }

    /**
     * Same half-split and single-place rules as the trade handlers; right-click with a held stack
     * onto a filled NPC slot does nothing.
     */
    private void handleRightClickNpcSlot(int type, int index) {
        if (cursorStack.method_7960()) {
            class_1799 slot = getNpcSlotStack(type, index);
            if (slot.method_7960()) return;
            int half = (slot.method_7947() + 1) / 2;
            cursorStack = slot.method_7972(); cursorStack.method_7939(half);
            class_1799 remaining = slot.method_7972(); remaining.method_7939(slot.method_7947() - half);
            setNpcSlotStack(type, index, remaining.method_7960() ? class_1799.field_8037 : remaining);
        } else {
            class_1799 slot = getNpcSlotStack(type, index);
            if (slot.method_7960()) {
                class_1799 one = cursorStack.method_7972(); one.method_7939(1);
                setNpcSlotStack(type, index, one);
                cursorStack.method_7934(1);
                if (cursorStack.method_7960()) cursorStack = class_1799.field_8037;
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Dessin principal
    // ══════════════════════════════════════════════════════════════════════

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Draw order matters: background, widgets, title, labels, textures, slots, open dropdown
        // lists, then the cursor item on top.
        this.method_25420(ctx, mouseX, mouseY, delta);

        // Masque les widgets de contenu situés sous le dropdown ouvert
        List<class_339> hiddenWidgets = new ArrayList<>();
        // Widgets under an open dropdown list are hidden only for the super render call, so they
        // do not draw over the list.
        for (class_339 w : contentWidgets) {
            if (w.field_22764 && isWidgetBehindDropdown(w)) {
                w.field_22764 = false;
                hiddenWidgets.add(w);
            }
        }
        // Visibility is restored right after drawing, so hiding affects only this frame and only
        // widgets that were visible before.
        super.method_25394(ctx, mouseX, mouseY, delta);
        for (class_339 w : hiddenWidgets) w.field_22764 = true;

        // The title is centred at y 6, above the tab bar.
        ctx.method_27534(field_22793, this.field_22785, field_22789 / 2, 6, 0xFFFFFF);
        // A one-pixel separator just below the tab bar, from x 10 to width - 10.
        ctx.method_25294(10, TAB_BAR_Y + TAB_BAR_H + 1, field_22789 - 10, TAB_BAR_Y + TAB_BAR_H + 2, 0xFF888888);

        // Labels (masqués si derrière le dropdown ouvert)
        for (LabelEntry label : labels) {
            // Labels inside an open dropdown list's span are skipped for this frame.
            if (isLabelBehindDropdown(label)) continue;
            if (label.centered) ctx.method_27534(field_22793, label.text, label.x, label.y, label.color);
            else                ctx.method_27535(field_22793, label.text, label.x, label.y, label.color);
        }

        // Textures inventaire (avant slots pour que les items apparaissent dessus)
        if (activeCategory == NpcEditorCategory.INVENTORY) {
            // Background textures are drawn after labels and before slots, so slot items appear on
            // top of them.
            class_310.method_1551().method_1531()
                    .method_4619(INVENTORY_TEXTURE).method_4527(false, false);
            ctx.method_25302(INVENTORY_TEXTURE, bgX, bgY, 0, 0, INV_BG_WIDTH, INV_BG_HEIGHT);
        }
        else if (activeCategory == NpcEditorCategory.TRADE) {
            class_310.method_1551().method_1531()
                    .method_4619(TRADE_TEXTURE).method_4527(false, false);
            ctx.method_25302(TRADE_TEXTURE, bgX, bgY, 0, 0, TRADE_BG_WIDTH, TRADE_BG_HEIGHT);
        }
        // Slots
        renderNpcSlots(ctx, mouseX, mouseY);
        // Each slot renderer checks the active tab itself, so calling all three here is harmless
        // on other tabs.
        renderTradeSlots(ctx, mouseX, mouseY);
        renderPlayerInventory(ctx, mouseX, mouseY);

        // Dropdowns
        if (variantDropdown != null)  variantDropdown.renderExpandedList(ctx, mouseX, mouseY);
        // Expanded lists are drawn after slots and labels so they cover them; each dropdown is
        // skipped when null.
        if (textureDropdown != null)  textureDropdown.renderExpandedList(ctx, mouseX, mouseY);
        if (factionDropdown != null)  factionDropdown.renderExpandedList(ctx, mouseX, mouseY);
        if (allyDropdown != null)     allyDropdown.renderExpandedList(ctx, mouseX, mouseY);
        if (enemyDropdown != null)    enemyDropdown.renderExpandedList(ctx, mouseX, mouseY);

        // Item suivant le curseur
        if (!cursorStack.method_7960()) {
            // The cursor item is drawn last with a depth offset of 200.0F between method_22903 and
            // method_22909, so the offset applies only to this item; it is shifted by 8 on each
            // axis around the pointer.
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0.0F, 0.0F, 200.0F);
            ctx.method_51427(cursorStack, mouseX - 8, mouseY - 8);
            ctx.method_51431(field_22793, cursorStack, mouseX - 8, mouseY - 8);
            ctx.method_51448().method_22909();
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Input
    // ══════════════════════════════════════════════════════════════════════

    /** Retourne vrai si le label est positionné dans la zone d'un dropdown ouvert (popup). */
    private boolean isLabelBehindDropdown(LabelEntry label) {
        // The list of an expanded dropdown spans from the bottom of its box to its total height.
        // For example, a box at y 72 with height 20 and total height 120 covers y 92 to 191, and
        // any label whose y falls there is hidden.
        for (DropdownWidget<?> dd : getAllDropdowns()) {
            if (dd == null || !dd.isExpanded()) continue;
            int ddTop = dd.method_46427() + dd.method_25364();
            int ddBot = ddTop + dd.getTotalHeight() - dd.method_25364();
            if (label.y >= ddTop && label.y < ddBot) return true;
        }
        return false;
    }

    /** Retourne vrai si le widget chevauche la zone d'un dropdown ouvert (hors dropdown lui-même). */
    private boolean isWidgetBehindDropdown(class_339 w) {
        // Dropdowns are never hidden themselves; other widgets are hidden when their vertical span
        // overlaps an open list, whatever their x.
        if (w instanceof DropdownWidget) return false;
        for (DropdownWidget<?> dd : getAllDropdowns()) {
            if (dd == null || !dd.isExpanded()) continue;
            int ddTop = dd.method_46427() + dd.method_25364();
            int ddBot = ddTop + dd.getTotalHeight() - dd.method_25364();
            int wTop  = w.method_46427();
            int wBot  = wTop + w.method_25364();
            if (wBot > ddTop && wTop < ddBot) return true;
        }
        return false;
    }

    /**
     * Entries may be null; every caller checks for null before using one.
     */
    private DropdownWidget<?>[] getAllDropdowns() {
        return new DropdownWidget<?>[]{ variantDropdown, textureDropdown, factionDropdown, allyDropdown, enemyDropdown };
    }

    /**
     * Click order: an expanded dropdown first, then NPC slots, trade slots and player slots on
     * their tabs, then the normal widget handling.
     */
    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Dropdowns en tête
        for (DropdownWidget<?> dd : getAllDropdowns())
            if (dd != null && dd.isExpanded() && dd.method_25402(mx, my, button)) return true;

        if (activeCategory == NpcEditorCategory.INVENTORY) {
            // Slots équipement
            int equipIdx = getEquipSlotAt(mx, my);
            // Any button on an equipment slot consumes the click; only buttons 0 and 1 move items.
            if (equipIdx >= 0) {
                if (button == 0)      handleLeftClickNpcSlot(1, equipIdx);
                else if (button == 1) handleRightClickNpcSlot(1, equipIdx);
                return true;
            }

            // Slots loot
            int lootIdx = getLootSlotAt(mx, my);
            // A loot click moves items first and then focuses the slot. A change of focus sets
            // pendingRebuild so the chance field shows that slot's chance.
            if (lootIdx >= 0) {
                if (button == 0)      handleLeftClickNpcSlot(2, lootIdx);
                else if (button == 1) handleRightClickNpcSlot(2, lootIdx);
                if (focusedLootIndex != lootIdx) {
                    focusedLootIndex = lootIdx;
                    pendingRebuild = true;
                }
                return true;
            }

            // Slots inventaire joueur
            int playerSlot = getPlayerSlotAt(mx, my);
            // Player slots on the inventory tab use the same handler as on the trade tab.
            if (playerSlot >= 0) { handlePlayerSlotClick(playerSlot, button); return true; }
        }

        // Slots trade (arrays actifs selon l'onglet)
        if (activeCategory == NpcEditorCategory.TRADE) {
            // The deal index picks one row of the active demand array, which is passed to the
            // shared demand handler.
            int[] demandHit = getTradeDemandSlotAt(mx, my);
            if (demandHit != null) {
                int dealIdx = demandHit[0], demandIdx = demandHit[1];
                if (button == 0)      handleLeftClickTradeSlot(activeDemand()[dealIdx], demandIdx);
                else if (button == 1) handleRightClickTradeSlot(activeDemand()[dealIdx], demandIdx);
                return true;
            }
            int offerHit = getTradeOfferSlotAt(mx, my);
            if (offerHit >= 0) {
                if (button == 0)      handleLeftClickTradeOffer(offerHit);
                else if (button == 1) handleRightClickTradeOffer(offerHit);
                return true;
            }
            int playerSlot = getPlayerSlotAt(mx, my);
            if (playerSlot >= 0) { handlePlayerSlotClick(playerSlot, button); return true; }
        }

        // A left-click on nothing while holding a stack clears cursorStack. A stack taken from an
        // NPC or trade slot and dropped this way leaves that slot empty.
        boolean handled = super.method_25402(mx, my, button);
        if (!handled
                && (activeCategory == NpcEditorCategory.INVENTORY
                || activeCategory == NpcEditorCategory.TRADE)
                && !cursorStack.method_7960() && button == 0) {
            cursorStack = class_1799.field_8037;
            return true;
        }
        return handled;
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmount, double vAmount) {
        // Every non-null dropdown gets the scroll first, expanded or not; the first one that
        // handles it stops the search.
        for (DropdownWidget<?> dd : getAllDropdowns())
            if (dd != null && dd.method_25401(mx, my, hAmount, vAmount)) return true;
        return super.method_25401(mx, my, hAmount, vAmount);
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Tick
    // ══════════════════════════════════════════════════════════════════════

    @Override
    public void method_25393() {
        // A rebuild requested by a callback happens here: the draft is saved first so the new
        // widgets show the latest values.
        super.method_25393();
        if (pendingRebuild) {
            pendingRebuild = false;
            saveDraft();
            buildCategoryContent();
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Sauvegarde et fermeture
    // ══════════════════════════════════════════════════════════════════════

    private void saveDraft() {
        // Onglet Général
        if (nameField != null)           draftName           = nameField.method_1882();
        // Each draft is read only when its widget exists. Widgets from a tab no longer shown still
        // hold their last values, which match the drafts they were built from.
        if (variantDropdown != null)     draftVariant        = variantDropdown.getSelected();
        if (textureDropdown != null)     draftTextureId      = textureDropdown.getSelected();
        if (hpField != null)             draftHp             = hpField.method_1882();
        if (damageField != null)         draftDmg            = damageField.method_1882();
        if (speedField != null)          draftSpeed          = speedField.method_1882();
        if (scaleField != null)          draftScale          = scaleField.method_1882();
        if (invincibleCheck != null)     draftInvincible     = invincibleCheck.method_20372();
        if (invisibleCheck != null)      draftInvisible      = invisibleCheck.method_20372();
        if (showNameCheck != null)       draftShowName       = showNameCheck.method_20372();
        if (bossBarCheck != null)        draftBossBar        = bossBarCheck.method_20372();
        if (wanderCheck != null)         draftWander         = wanderCheck.method_20372();
        if (secondLayerCheck != null)    draftShowSecondLayer = secondLayerCheck.method_20372();
        if (sprintCheck != null)         draftCanSprint      = sprintCheck.method_20372();
        if (neverRespawnCheck != null)   draftNeverRespawn   = neverRespawnCheck.method_20372();
        if (respawnDelayField != null)   draftRespawnDelay   = respawnDelayField.method_1882();

        // Onglet Faction
        if (factionDropdown != null)           draftFaction               = factionDropdown.getSelected();
        // The create-view drafts are read here so Back and tab switches keep partly typed input.
        if (newFactionNameField != null)       draftNewFactionName        = newFactionNameField.method_1882();
        if (newFactionAggressiveCheck != null) draftNewFactionAggressive  = newFactionAggressiveCheck.method_20372();
        if (newFactionDefensiveCheck != null)  draftNewFactionDefensive   = newFactionDefensiveCheck.method_20372();
        if (editFactionAggressiveCheck != null) draftEditFactionAggressive = editFactionAggressiveCheck.method_20372();
        if (editFactionDefensiveCheck != null)  draftEditFactionDefensive  = editFactionDefensiveCheck.method_20372();
    }

    /**
     * Three payloads are sent in order: the settings, then the inventory, then the deals; the
     * deals and inventory caches are then updated and the screen closes.
     */
    private void saveAndClose() {
        saveDraft();

        // Packet 1 : caractéristiques
        try {
            // valueOrDefault falls back when the draft is null or blank: an empty name sends "NPC",
            // and no variant sends "minecraft:player".
            String variant = valueOrDefault(draftVariant,   "minecraft:player");
            String texId   = valueOrDefault(draftTextureId, "default");
            String name    = valueOrDefault(draftName,       "NPC");
            // If hp, damage, speed or scale fails to parse, nothing is sent and the screen stays
            // open. Respawn delay has its own try and falls back to 0 instead.
            double hp      = Double.parseDouble(draftHp);
            double dmg     = Double.parseDouble(draftDmg);
            double speed   = Double.parseDouble(draftSpeed);
            float  scale   = Float.parseFloat(draftScale);
            String faction = valueOrDefault(draftFaction,    "Passive");
            // Respawn delay starts at 0 and keeps it when the text is not an integer, for example
            // "" or "2.5".
            int respawnDelay = 0;
            try { respawnDelay = Integer.parseInt(draftRespawnDelay); } catch (NumberFormatException ignored) {}

            // The entity id ties the update to this NPC; the flags are sent straight from the
            // drafts.
            ClientPlayNetworking.send(new NpcUpdatePayload(
                    entity.method_5628(), variant, texId, name, hp, dmg, speed, scale,
                    draftInvincible, draftInvisible, draftShowName, draftBossBar,
                    draftWander, draftShowSecondLayer, draftCanSprint, faction, respawnDelay, draftNeverRespawn
            ));
        } catch (NumberFormatException e) {
            return;
        }

        // Packet 2 : inventaire
        NpcInventoryData lootData = new NpcInventoryData();
        // A new NpcInventoryData receives the draft loot entries in grid order.
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++) lootData.setLootEntry(i, draftLoot[i]);
        ClientPlayNetworking.send(new NpcInventoryPayload(
                entity.method_5628(), lootData,
                draftEquip[0], draftEquip[1], draftEquip[2],
                draftEquip[3], draftEquip[4], draftEquip[5]
        ));

        // Packet 3 : trades (neutres + alliés)
        List<Deal> deals =
                buildDealsFromDraft(draftDemand, draftOffer);
        // Neutral and allied deals go through the same conversion and travel in one payload.
        List<Deal> alliedDeals =
                buildDealsFromDraft(draftAlliedDemand, draftAlliedOffer);
        ClientPlayNetworking.send(new NpcDealsPayload(
                entity.method_5628(), deals, alliedDeals));

        // Mise à jour optimiste des caches client
        ClientDealsCache.put(entity.method_5628(), deals);
        // The caches are filled with the same lists that were sent, so reopening the screen shows
        // them before any server reply.
        ClientDealsCache.putAllied(entity.method_5628(), alliedDeals);
        ClientInventoryCache.put(entity.method_5628(), lootData);

        // Closing happens only when every step above has run; an early return leaves the screen
        // open.
        method_25419();
    }

    /**
     * Walks all nine deals in order, keeps only non-empty demands, and adds a deal only when its
     * offer is non-empty. Empty rows are skipped, so the list is compacted: a single deal drawn in
     * slot 4 is saved as deal 0 and shows in slot 0 after reopening.
     */
    private List<Deal> buildDealsFromDraft(
            class_1799[][] demand, class_1799[] offer) {
        List<Deal> deals = new ArrayList<>();
        for (int i = 0; i < DEAL_COUNT; i++) {
            ArrayList<ItemGive> demandList = new ArrayList<>();
            for (int j = 0; j < DEMAND_PER_DEAL; j++) {
                if (!demand[i][j].method_7960())
                    demandList.add(new ItemGive(demand[i][j].method_7947(), demand[i][j].method_7909()));
            }
            if (!offer[i].method_7960())
                deals.add(new Deal(demandList, new ItemGive(offer[i].method_7947(), offer[i].method_7909())));
        }
        return deals;
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Mécanique de jeu
    // ══════════════════════════════════════════════════════════════════════

    @Override public boolean method_25421() { return false; }

    // ══════════════════════════════════════════════════════════════════════
    //  Textures
    // ══════════════════════════════════════════════════════════════════════

    private void onVariantChanged(String newVariant) {
        // Changing variant resets the texture to "default", since the texture names belong to the
        // old variant; the dropdown is rebuilt with the names known now, and the requested list
        // updates it later through the listener.
        currentVariant = newVariant;
        draftVariant   = newVariant;
        draftTextureId = "default";
        if (textureDropdown != null) textureDropdown.setSelected("default");
        rebuildTextureDropdown();
        requestTextureList(newVariant);
    }

    /**
     * Keeps the current selection when the new list still contains it, otherwise falls back to
     * "default". The old dropdown is also taken out of contentWidgets so that list holds only the
     * new one. The width of 200 matches inputW in buildGeneralTab. Nothing is rebuilt while another
     * tab is shown; buildGeneralTab builds the dropdown afresh when the General tab comes back.
     */
    private void rebuildTextureDropdown() {
        if (textureDropdown == null || activeCategory != NpcEditorCategory.GENERAL) return;
        // The replacement is placed where the old dropdown was.
        int ox = textureDropdown.method_46426(), oy = textureDropdown.method_46427();
        String selected = textureDropdown.getSelected();
        method_37066(textureDropdown);
        contentWidgets.remove(textureDropdown);
        List<String> names = NpcTextureManager.getAvailableTextureNames(currentVariant);
        // Example: with "guard" selected and a new list ["default", "guard"], "guard" stays; if
        // "guard" is absent, "default" is picked.
        String initial = names.contains(selected) ? selected : "default";
        textureDropdown = new DropdownWidget<>(field_22793,
                ox, oy, 200, 20,
                class_2561.method_43471("screen.ultimate-npc.field.texture"),
                names, class_2561::method_43470, initial, t -> {});
        addCW(textureDropdown);
    }

    /**
     * A null variant sends no request.
     */
    private void requestTextureList(String variant) {
        if (variant == null) return;
        ClientPlayNetworking.send(new NpcTextureListRequestPayload(variant));
    }

    @Override
    public void method_25432() {
        // Unregistering here stops NpcTextureManager from calling into this screen after it is
        // gone.
        super.method_25432();
        if (textureListListener != null) {
            NpcTextureManager.removeListListener(textureListListener);
            textureListListener = null;
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    //  Helpers UI
    // ══════════════════════════════════════════════════════════════════════

    private <W extends class_339> W addCW(W w) { contentWidgets.add(w); method_37063(w); return w; }

    /**
     * Right-aligns text so it ends 4 pixels left of x, using the font's width for this text.
     */
    private void addRightLabel(class_2561 text, int x, int y) {
        labels.add(new LabelEntry(text, x - field_22793.method_27525(text) - 4, y, false, 0xFFFFFF));
    }

    /**
     * A null draft gives an empty field.
     */
    private class_342 addTF(int x, int y, int w, String val) {
        class_342 tf = new class_342(field_22793, x, y, w, 20, class_2561.method_43473());
        tf.method_1852(val != null ? val : "");
        return addCW(tf);
    }

    /**
     * The checkbox starts in the given state and is tracked with the other content widgets.
     */
    private class_4286 addCB(class_2561 label, int x, int y, boolean checked) {
        return addCW(class_4286.method_54787(label, field_22793)
                .method_54789(x, y).method_54794(checked).method_54788());
    }

    /**
     * Blank counts too, so "   " gives the fallback.
     */
    private static String valueOrDefault(String s, String fallback) { return (s == null || s.isBlank()) ? fallback : s; }

    /**
     * Lists every registered entity type id except ultimate-npc:npc, sorted as strings, so ids
     * group by namespace and then by path.
     */
    private List<String> buildEntityList() {
        class_2960 npcId = new class_2960("ultimate-npc", "npc");
        List<String> ids = new ArrayList<>();
        for (class_1299<?> type : class_7923.field_41177) {
            class_2960 id = class_7923.field_41177.method_10221(type);
            if (id.equals(npcId)) continue;
            ids.add(id.toString());
        }
        ids.sort(Comparator.naturalOrder());
        return ids;
    }
}
