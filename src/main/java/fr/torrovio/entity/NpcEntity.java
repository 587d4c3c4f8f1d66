/*
 * Defines a configurable mob whose look, combat rules, trades and respawn come from tracked flags
 * plus an NpcData record. On each server tick it records its first position as a spawn point,
 * keeps its name and a range-limited boss bar current, and mirrors respawn and attack values for
 * the client. Damage and interaction pass the NPC's faction to PlayerFactionReputationSchema,
 * which decides ally immunity, refused trades for enemies and reputation lost by killers. On death
 * the NPC drops loot from NpcData and, unless respawn is off, hands a saved copy to
 * NpcRespawnManager, which rebuilds it through method_5749 at the recorded spawn point.
 */
package fr.torrovio.entity;

import fr.torrovio.UltimateNPC;
import fr.torrovio.entity.goal.NpcFleeGoal;
import fr.torrovio.entity.goal.NpcMeleeAttackGoal;
import fr.torrovio.entity.goal.NpcRevengeGoal;
import fr.torrovio.entity.goal.NpcTargetGoal;
import fr.torrovio.entity.goal.NpcWanderGoal;
import fr.torrovio.items.NpcClonerItem;
import fr.torrovio.items.NpcCreatorItem;
import fr.torrovio.networking.ModMessages;
import fr.torrovio.networking.NpcDealsSyncPayload;
import fr.torrovio.npc.util.LootEntry;
import fr.torrovio.npc.util.NpcData;
import fr.torrovio.npc.util.shop.Deal;
import fr.torrovio.screen.NpcTradeScreenHandler;
import fr.torrovio.util.PlayerFactionReputationSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1259;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1324;
import net.minecraft.class_1347;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8111;

/**
 * Appearance flags live in the tracked keys below, while name, deals, loot and respawn settings
 * live in NpcData. The faction is held in both, and setFaction keeps them in step. The respawn
 * settings are copied to tracked keys each server tick, so the client's copy, which never gets
 * NpcData, can show them in the editor.
 */
public class NpcEntity extends class_1314 {

    // --- Synced data ---------------------------------------------------------

    private static final class_2940<String>  VARIANT          = class_2945.method_12791(NpcEntity.class, class_2943.field_13326);
    /**
     * Paired with VARIANT in ModMessages.broadcastTexture. A change to either key sends both
     * current values.
     */
    private static final class_2940<String>  TEXTURE_ID       = class_2945.method_12791(NpcEntity.class, class_2943.field_13326);
    /**
     * When true, method_5679 returns before the faction check, so every source except those
     * matching class_8111.field_42347 is refused.
     */
    private static final class_2940<Boolean> INVINCIBLE       = class_2945.method_12791(NpcEntity.class, class_2943.field_13323);
    /**
     * Pushed into method_5648 on every tick on both sides, so invisibility set by any other route
     * is overwritten from this key.
     */
    private static final class_2940<Boolean> INVISIBLE_FLAG   = class_2945.method_12791(NpcEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> SHOW_NAME        = class_2945.method_12791(NpcEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> BOSS_BAR_ENABLED = class_2945.method_12791(NpcEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> WANDER            = class_2945.method_12791(NpcEntity.class, class_2943.field_13323);
    private static final class_2940<Boolean> SHOW_SECOND_LAYER = class_2945.method_12791(NpcEntity.class, class_2943.field_13323);
    /**
     * Written only through setFaction, together with NpcData. The reputation checks in this class
     * read data.getFaction(), not this key.
     */
    private static final class_2940<String>  FACTION          = class_2945.method_12791(NpcEntity.class, class_2943.field_13326);
    /**
     * setNpcScale keeps this between 0.1 and 10.
     */
    private static final class_2940<Float>   SCALE            = class_2945.method_12791(NpcEntity.class, class_2943.field_13320);
    private static final class_2940<Boolean> CAN_SPRINT       = class_2945.method_12791(NpcEntity.class, class_2943.field_13323);
    /**
     * RESPAWN_DELAY, NEVER_RESPAWN and ATTACK_DAMAGE are outputs only. The server overwrites them
     * each tick from NpcData and the attribute, and none of the three is saved to NBT under its
     * own key.
     */
    private static final class_2940<Integer> RESPAWN_DELAY    = class_2945.method_12791(NpcEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> NEVER_RESPAWN    = class_2945.method_12791(NpcEntity.class, class_2943.field_13323);
    private static final class_2940<Float>   ATTACK_DAMAGE    = class_2945.method_12791(NpcEntity.class, class_2943.field_13320);

    /**
     * Passed to method_1014 on the entity's box, and the resulting box bounds which server players
     * are searched for the bar, so the reach is a box rather than a sphere.
     */
    private static final double BOSS_BAR_RADIUS = 60.0;

    // --- State ---------------------------------------------------------------

    private NpcData data;
    /**
     * Held only on the server. tickBossBar or setBossBarEnabled(true) creates it when first
     * needed, and destroyBossBar nulls it, so null means no bar is currently held.
     */
    private class_3213 bossBar;
    /**
     * NaN marks a spawn point that has not been recorded. The first server tick, a death before
     * that tick, or method_5749 fills all three coordinates at once.
     */
    private double spawnX = Double.NaN;
    private double spawnY = Double.NaN;
    private double spawnZ = Double.NaN;
    private class_5321<class_1937> spawnDimension;

    /**
     * Every instance starts with an empty NpcData. method_5749 fills that object in place, while
     * clone swaps in a separate copy through setData.
     */
    public NpcEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
        this.data = new NpcData();
    }

    // --- Attributes ---------------------------------------------------------

    public static class_5132.class_5133 createNpcAttributes() {
        // The speed base is 0.25, and the attribute that the tick copies into ATTACK_DAMAGE starts
        // at 5.0, which matches that key's tracker default.
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 20.0)
                .method_26868(class_5134.field_23719, 0.25)
                .method_26868(class_5134.field_23721, 5.0);
    }

    // --- Data tracker init --------------------------------------------------

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // These defaults are what an NPC has until a setter or method_5749 runs: player-sized, the
        // "default" texture, the "passive" faction, scale 1, and the second layer shown.
        super.method_5693(builder);
        builder.method_56912(VARIANT,          "minecraft:player");
        builder.method_56912(TEXTURE_ID,       "default");
        builder.method_56912(INVINCIBLE,       false);
        builder.method_56912(INVISIBLE_FLAG,   false);
        builder.method_56912(SHOW_NAME,        false);
        builder.method_56912(BOSS_BAR_ENABLED, false);
        builder.method_56912(WANDER,           false);
        builder.method_56912(SHOW_SECOND_LAYER, true);
        builder.method_56912(FACTION,          "passive");
        builder.method_56912(SCALE,            1.0f);
        builder.method_56912(CAN_SPRINT,       false);
        builder.method_56912(RESPAWN_DELAY,    0);
        builder.method_56912(NEVER_RESPAWN,    false);
        builder.method_56912(ATTACK_DAMAGE,    5.0f);
    }

    // --- Goals --------------------------------------------------------------

    protected void method_5959() {
        // Lower numbers take precedence in each selector, so fleeing at 1 outranks melee at 2, and
        // wandering at 5 gives way to both. The revenge goal likewise outranks the general target
        // goal.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new NpcFleeGoal(this, 1.0));
        this.field_6201.method_6277(2, new NpcMeleeAttackGoal(this, 1.0, true));
        this.field_6201.method_6277(5, new NpcWanderGoal(this, 0.6, 16));
        this.field_6201.method_6277(6, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(7, new class_1376(this));
        this.field_6185.method_6277(1, new NpcRevengeGoal(this));
        this.field_6185.method_6277(2, new NpcTargetGoal(this));
    }

    // --- Tick ---------------------------------------------------------------

    @Override
    public void method_5773() {
        // super runs first, so a removal that happens inside it is already visible to tickBossBar
        // through method_31481.
        super.method_5773();
        // The first server tick records where the NPC stands. A loaded save has already set spawnX
        // by then, so a respawned or reloaded NPC keeps its original point instead of taking its
        // current position.
        if (!this.method_37908().field_9236 && Double.isNaN(spawnX)) {
            spawnX = this.method_23317();
            spawnY = this.method_23318();
            spawnZ = this.method_23321();
            spawnDimension = this.method_37908().method_27983();
        }
        // Runs on both sides so the client applies the tracked flag itself.
        this.method_5648(this.field_6011.method_12789(INVISIBLE_FLAG));
        if (!this.method_37908().field_9236) {
            tickCustomName();
            tickBossBar();
            // Copied on every server tick, so the client sees edits to NpcData no later than the
            // next tick.
            this.field_6011.method_12778(RESPAWN_DELAY, data.getRespawnDelay());
            this.field_6011.method_12778(NEVER_RESPAWN, data.isNeverRespawn());
            this.field_6011.method_12778(ATTACK_DAMAGE, (float) this.method_45325(class_5134.field_23721));
        }
    }

    private void tickCustomName() {
        // The name is rebuilt only when its text differs from data.getName(). Renaming NpcData is
        // therefore enough, and any other custom name is replaced on the next tick.
        String npcName = data.getName();
        class_2561 current = this.method_5797();
        if (current == null || !current.getString().equals(npcName)) {
            this.method_5665(class_2561.method_43470(npcName));
        }
        // Name visibility is reapplied from SHOW_NAME on every tick rather than only when
        // setShowName runs.
        this.method_5880(this.field_6011.method_12789(SHOW_NAME));
    }

    private void tickBossBar() {
        boolean enabled = this.field_6011.method_12789(BOSS_BAR_ENABLED);
        // Disabling never reaches this point. The bar is torn down by setBossBarEnabled(false) and
        // method_36209 instead. A body removed in this tick's super.method_5773() makes no new bar.
        if (!enabled || this.method_31481()) return;

        if (bossBar == null) createBossBar();

        // For example, 5 health out of a maximum of 20 gives 0.25. A value above the maximum is
        // clamped to 1, and a maximum of 0 skips the update so no division by zero occurs.
        float maxHp = this.method_6063();
        if (maxHp > 0) {
            bossBar.method_5408(Math.max(0f, Math.min(1f, this.method_6032() / maxHp)));
        }

        if (this.method_5797() != null) {
            bossBar.method_5413(this.method_5797());
        }

        // The filter accepts every player, so the box alone decides membership, and the list is
        // rebuilt on every tick.
        List<class_3222> nearby = this.method_37908().method_8390(
                class_3222.class, this.method_5829().method_1014(BOSS_BAR_RADIUS), p -> true);

        // Remove players who have gone out of range
        for (class_3222 player : new ArrayList<>(bossBar.method_14092())) {
            // The loop runs over a copy, so method_14089 can shrink the bar's player set without
            // disturbing the iteration.
            if (!nearby.contains(player)) {
                bossBar.method_14089(player);
            }
        }
        // Add players who are within range
        for (class_3222 player : nearby) {
            // Players already on the bar are passed again on every tick, not only when they enter
            // the range.
            bossBar.method_14088(player);
        }
    }

    private void createBossBar() {
        // The custom name is preferred. The data name is the fallback when the bar is created
        // before tickCustomName has set a custom name.
        class_2561 name = this.method_5797() != null ? this.method_5797() : class_2561.method_43470(data.getName());
        bossBar = new class_3213(name, class_1259.class_1260.field_5783, class_1259.class_1261.field_5795);
    }

    private void destroyBossBar() {
        if (bossBar != null) {
            // method_14094 is called before the field is cleared, so the players are dealt with
            // while the reference still exists.
            bossBar.method_14094();
            bossBar = null;
        }
    }

    // --- Damage system ------------------------------------------------------

    protected void method_16077(class_1282 source, boolean causedByPlayer) {
        // Each loot entry is rolled on its own, so several entries can drop from one death.
        if (this.method_37908().field_9236) return;
        for (LootEntry entry : data.getInventoryData().getLootEntries()) {
            // A random value multiplied by 100 is compared with getChance(). For example, a chance
            // of 25 drops the stack when the random value is below 0.25.
            if (!entry.isEmpty() && this.method_6051().method_43057() * 100 < entry.getChance()) {
                this.method_5775(entry.getStack().method_7972());
            }
        }
    }

    /** Suppress vanilla equipment drops — handled by the loot override. */
    protected void method_6099(class_1282 source, int lootingModifier, boolean causedByPlayer) {}

    /** Drops no experience. */
    public int method_6110() { return 0; }

    public boolean method_17326() { return true; }

    @Override
    public boolean method_5679(class_1282 source) {
        // The invincible flag is checked first, so it holds even against players whom the faction
        // check would not exempt.
        if (this.field_6011.method_12789(INVINCIBLE)) {
            return !source.method_49708(class_8111.field_42347);
        }
        // The faction check runs only on the server and only for attacks traced back to a server
        // player.
        if (!this.method_37908().field_9236 && source.method_5529() instanceof class_3222 attackerServerPlayer) {
            // Allied NPC's are invulnerable to their faction's players
            if (PlayerFactionReputationSchema.isInvulnerable(attackerServerPlayer, data.getFaction())) {
                return true;
            }
        }
        // Every other case falls through to the inherited rule.
        return super.method_5679(source);
    }

    @Override
    public void method_6078(class_1282 damageSource) {
        // super runs first, so the loot override above has already dropped its stacks before the
        // reputation change and the respawn are handled.
        super.method_6078(damageSource);
        if (!this.method_37908().field_9236) {
            // Reduce combat reputation if killed by a player (not for passive/aggressive factions)
            if (damageSource.method_5529() instanceof class_3222 serverKiller) {
                String f = data.getFaction();
                // A kill lowers the killer's standing with the NPC's faction by 1. The two
                // factions named here cost nothing.
                if (!"passive".equals(f) && !"agressive".equals(f)) {
                    PlayerFactionReputationSchema.addReputation(serverKiller, f, -1);
                }
            }
            // Schedule respawn if enabled
            if (!data.isNeverRespawn()) {
                // This covers an NPC that dies before its first server tick, so the respawn always
                // has a position.
                if (Double.isNaN(spawnX)) {
                    spawnX = this.method_23317();
                    spawnY = this.method_23318();
                    spawnZ = this.method_23321();
                    spawnDimension = this.method_37908().method_27983();
                }
                // schedule saves the entity immediately, including the spawn keys, so the respawn
                // keeps working after this body is gone.
                NpcRespawnManager.schedule(this, data.getRespawnDelay());
            }
        }
    }

    @Override
    public void method_36209() {
        super.method_36209();
        if (!this.method_37908().field_9236) {
            // Without this, players in range would keep the bar of a removed NPC.
            destroyBossBar();
        }
    }

    private class_4048 getBaseDimensions() {
        String variant = this.getVariant();
        // "minecraft:player", an id that cannot be parsed, this mod's own npc id and any unknown
        // id all give player dimensions. For example, "minecraft:zombie" gives the zombie type's
        // dimensions.
        if ("minecraft:player".equals(variant)) return class_1299.field_6097.method_18386();
        class_2960 id = class_2960.method_12829(variant);
        if (id == null) return class_1299.field_6097.method_18386();
        class_1299<?> type = class_7923.field_41177.method_10223(id);
        class_2960 npcId   = class_2960.method_43902("ultimate-npc", "npc");
        if (id.equals(npcId)) return class_1299.field_6097.method_18386();
        // A variant that resolved to the pig without naming it falls back to the player size
        if (type == class_1299.field_6093 && !"minecraft:pig".equals(variant)) return class_1299.field_6097.method_18386();
        return type.method_18386();
    }

    // --- Interaction --------------------------------------------------------

    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // Holding a creator or cloner -> let the item handle it (edit / clone)
        if (isHoldingEditorItem(player)) return class_1269.field_5811;

        // Trading happens only on the server. The client call falls straight through to the final
        // return.
        if (!this.method_37908().field_9236 && player instanceof class_3222 serverPlayer) {
            // Enemies cannot trade
            if (PlayerFactionReputationSchema.isEnemy(serverPlayer, data.getFaction())) {
                // Enemies get a different result and no screen.
                return class_1269.field_5814;
            }
            // Allies and neutral players both reach this point. getDealsFor decides what they see.
            openTradeScreenIfApplicable(serverPlayer);
        }
        // This result is returned when a screen was opened and also when no deals were available.
        return class_1269.field_5812;
    }

    public static boolean isHoldingEditorItem(class_1657 player) {
        // Both hands are checked, so an editor item in either hand wins over trading.
        for (class_1268 h : class_1268.values()) {
            class_1799 stack = player.method_5998(h);
            if (stack.method_7909() instanceof NpcCreatorItem || stack.method_7909() instanceof NpcClonerItem) {
                return true;
            }
        }
        return false;
    }

    private void openTradeScreenIfApplicable(class_3222 serverPlayer) {
        // The list is built once, and the same list is both sent to the client and checked for
        // emptiness, so the screen and the payload always agree.
        List<Deal> dealsToShow = getDealsFor(serverPlayer);

        // Do not open if no deals are available for this player
        if (dealsToShow.isEmpty()) return;

        // Send the synced list to client for this specific context
        ServerPlayNetworking.send(serverPlayer, new NpcDealsSyncPayload(this.method_5628(), dealsToShow));

        // The payload goes out before the screen opens, so the client already holds the deal list
        // when the NpcTradeScreenHandler built for this id appears.
        final int npcId = this.method_5628();
        serverPlayer.method_17355(new ExtendedScreenHandlerFactory<Integer>() {
            public class_2561 method_5476() {
                return class_2561.method_43471("screen.ultimate-npc.trade.title");
            }

            public class_1703 createMenu(int syncId, class_1661 inv, class_1657 p) {
                return new NpcTradeScreenHandler(syncId, inv, npcId);
            }

            @Override
            public Integer getScreenOpeningData(class_3222 p) {
                return npcId;
            }
        });
    }

    /**
     * The deals offered to this player, in the order the trade screen shows them and a trade
     * request indexes them.
     */
    public List<Deal> getDealsFor(class_3222 serverPlayer) {
        // The deals are copied into a new list, so adding the allied deals never changes NpcData.
        // For example, with 3 standard and 2 allied deals, an ally sees 5 and index 3 is the first
        // allied deal, while any other player sees 3.
        boolean isAllied = PlayerFactionReputationSchema.isInvulnerable(serverPlayer, data.getFaction());
        
        // Gather standard deals
        List<Deal> dealsToShow = new ArrayList<>(data.getDeals());
        // If allied, add exclusive deals
        if (isAllied) {
            dealsToShow.addAll(data.getAlliedDeals());
        }
        return dealsToShow;
    }

    // --- Getters / Setters --------------------------------------------------

    public String getVariant() {
        return this.field_6011.method_12789(VARIANT);
    }
    public void setVariant(String v) {
        String old = this.field_6011.method_12789(VARIANT);
        // method_18382 runs after the variant key is set, so it sees the new value. The broadcast
        // goes out only on the server and only when the value actually changes.
        this.field_6011.method_12778(VARIANT, v);
        this.method_18382();
        if (!this.method_37908().field_9236 && !Objects.equals(old, v)) {
            ModMessages.broadcastTexture(this, v, this.getTextureId());
        }
    }

    public String getTextureId() {
        return this.field_6011.method_12789(TEXTURE_ID);
    }
    public void setTextureId(String id) {
        String old = this.field_6011.method_12789(TEXTURE_ID);
        // Setting the same id again sends nothing.
        this.field_6011.method_12778(TEXTURE_ID, id);
        if (!this.method_37908().field_9236 && !Objects.equals(old, id)) {
            ModMessages.broadcastTexture(this, this.getVariant(), id);
        }
    }

    public boolean isNpcInvincible() { return this.field_6011.method_12789(INVINCIBLE); }
    public void setNpcInvincible(boolean v) { this.field_6011.method_12778(INVINCIBLE, v); }

    public boolean isNpcInvisible() { return this.field_6011.method_12789(INVISIBLE_FLAG); }
    public void setNpcInvisible(boolean v) { this.field_6011.method_12778(INVISIBLE_FLAG, v); }

    public boolean isShowName() { return this.field_6011.method_12789(SHOW_NAME); }
    public void setShowName(boolean v) { this.field_6011.method_12778(SHOW_NAME, v); }

    public boolean isBossBarEnabled() { return this.field_6011.method_12789(BOSS_BAR_ENABLED); }
    public void setBossBarEnabled(boolean v) {
        this.field_6011.method_12778(BOSS_BAR_ENABLED, v);
        if (!this.method_37908().field_9236) {
            // The tracked key is set on both sides, but the bar object itself is created or
            // destroyed only on the server, and right away rather than on the next tick.
            if (v) { if (bossBar == null) createBossBar(); }
            else    { destroyBossBar(); }
        }
    }

    public boolean isWander() { return this.field_6011.method_12789(WANDER); }
    public void setWander(boolean v) { this.field_6011.method_12778(WANDER, v); }

    public boolean isShowSecondLayer() { return this.field_6011.method_12789(SHOW_SECOND_LAYER); }

    public void setShowSecondLayer(boolean v) { this.field_6011.method_12778(SHOW_SECOND_LAYER, v); }

    public String getFaction() { return this.field_6011.method_12789(FACTION); }
    public void setFaction(String v) {
        this.field_6011.method_12778(FACTION, v);
        data.setFaction(v);
    }

    public float getNpcScale() { return this.field_6011.method_12789(SCALE); }
    /**
     * Out-of-range values are clamped: 15 becomes 10 and 0.05 becomes 0.1. method_18382 then runs
     * with the new scale.
     */
    public void setNpcScale(float v) { this.field_6011.method_12778(SCALE, Math.max(0.1f, Math.min(10.0f, v))); this.method_18382(); }

    public boolean canNpcSprint() { return this.field_6011.method_12789(CAN_SPRINT); }
    public void setCanSprint(boolean v) { this.field_6011.method_12778(CAN_SPRINT, v); }

    public NpcData getData() { return data; }
    /** The tracked copies of the respawn settings, the values the client's copy has. */
    public int getSyncedRespawnDelay() { return this.field_6011.method_12789(RESPAWN_DELAY); }
    public boolean isSyncedNeverRespawn() { return this.field_6011.method_12789(NEVER_RESPAWN); }
    /** The tracked copy of the attack damage, which the game does not send to clients. */
    public float getSyncedAttackDamage() { return this.field_6011.method_12789(ATTACK_DAMAGE); }
    /**
     * This stores the reference it is given.
     */
    private void setData(NpcData data) { this.data = data; }

    public double getSpawnX() { return spawnX; }
    public double getSpawnY() { return spawnY; }
    public double getSpawnZ() { return spawnZ; }
    public class_5321<class_1937> getSpawnDimension() {
        // Before a spawn point is recorded, the NPC's current dimension is reported instead.
        return spawnDimension != null ? spawnDimension : this.method_37908().method_27983();
    }

    // --- NBT persistence ----------------------------------------------------

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        // The respawn settings and the name are not written as keys of their own. They travel
        // inside the NpcData compound.
        nbt.method_10582("Variant",         getVariant());
        nbt.method_10582("TextureId",        getTextureId());
        nbt.method_10556("Invincible",      isNpcInvincible());
        nbt.method_10556("Invisible",       isNpcInvisible());
        nbt.method_10556("ShowName",        isShowName());
        nbt.method_10556("BossBarEnabled",  isBossBarEnabled());
        nbt.method_10556("Wander",          isWander());
        nbt.method_10556("ShowSecondLayer", isShowSecondLayer());
        nbt.method_10582("Faction",          getFaction());
        nbt.method_10548("Scale",            getNpcScale());
        nbt.method_10556("CanSprint",       canNpcSprint());
        nbt.method_10566("NpcData",          data.writeNbt());
        // The four spawn keys are written only once a point has been recorded, and the dimension
        // is stored as its id string.
        if (!Double.isNaN(spawnX)) {
            nbt.method_10549("SpawnX", spawnX);
            nbt.method_10549("SpawnY", spawnY);
            nbt.method_10549("SpawnZ", spawnZ);
            nbt.method_10582("SpawnDimension", getSpawnDimension().method_29177().toString());
        }
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        // A missing key leaves the current value in place, which for a new entity is the tracker
        // default. The setters also fire texture broadcasts on the server when a loaded value
        // differs from the default.
        if (nbt.method_10545("Variant")) setVariant(nbt.method_10558("Variant"));
        if (nbt.method_10545("TextureId")) setTextureId(nbt.method_10558("TextureId"));
        if (nbt.method_10545("Invincible")) setNpcInvincible(nbt.method_10577("Invincible"));
        if (nbt.method_10545("Invisible")) setNpcInvisible(nbt.method_10577("Invisible"));
        if (nbt.method_10545("ShowName")) setShowName(nbt.method_10577("ShowName"));
        if (nbt.method_10545("Wander")) setWander(nbt.method_10577("Wander"));
        if (nbt.method_10545("ShowSecondLayer")) setShowSecondLayer(nbt.method_10577("ShowSecondLayer"));
        if (nbt.method_10545("Faction")) setFaction(nbt.method_10558("Faction"));
        if (nbt.method_10545("Scale")) setNpcScale(nbt.method_10583("Scale"));
        if (nbt.method_10545("CanSprint")) setCanSprint(nbt.method_10577("CanSprint"));
        // Saves without an NpcData compound keep the rest of NpcData as it was, whether freshly
        // constructed or already set.
        if (nbt.method_10545("NpcData")) {
            data.readNbt(nbt.method_10562("NpcData"));
        } else {
            // Older saves keep the name and inventory at the top level
            if (nbt.method_10545("NpcName")) data.setName(nbt.method_10558("NpcName"));
            if (nbt.method_10545("Inventory")) data.getInventoryData().readNbt(nbt.method_10562("Inventory"));
        }
        // All three coordinates are read together when SpawnX is present.
        if (nbt.method_10545("SpawnX")) {
            spawnX = nbt.method_10574("SpawnX");
            spawnY = nbt.method_10574("SpawnY");
            spawnZ = nbt.method_10574("SpawnZ");
        }
        if (nbt.method_10545("SpawnDimension")) {
            class_2960 dimId = class_2960.method_12829(nbt.method_10558("SpawnDimension"));
            // An unparsable dimension string leaves spawnDimension unchanged, and
            // getSpawnDimension then falls back to the current world.
            if (dimId != null) spawnDimension = class_5321.method_29179(class_7924.field_41223, dimId);
        }
        // The custom name is set from the loaded data before the boss bar key is handled, so a bar
        // created on the next line is labelled with the saved name.
        this.method_5665(class_2561.method_43470(data.getName()));
        this.method_5880(isShowName());
        // Handled last for that reason. When loading with the key true on the server, the bar is
        // created immediately.
        if (nbt.method_10545("BossBarEnabled")) setBossBarEnabled(nbt.method_10577("BossBarEnabled"));
    }

    // --- Clone --------------------------------------------------------------

    public boolean method_5931(class_1657 player) { return false; }

    @Override
    public NpcEntity clone() {
        // The clone is built but not added to any world. Its speed base value is copied, while
        // other attributes keep the createNpcAttributes values. Its NpcData is a copy of this
        // entity's, so edits to either leave the other alone.
        NpcEntity clone = new NpcEntity(UltimateNPC.NPC, this.method_37908());
        // Going through the setters gives the clone the same side effects as an edit, including
        // texture broadcasts on the server and creating a boss bar if this NPC has one enabled.
        clone.setNpcInvincible(this.isNpcInvincible());
        clone.setNpcInvisible(this.isNpcInvisible());
        clone.setVariant(this.getVariant());
        clone.setWander(this.isWander());
        clone.setBossBarEnabled(this.isBossBarEnabled());
        clone.setTextureId(this.getTextureId());
        clone.setShowName(this.isShowName());
        clone.setShowSecondLayer(this.isShowSecondLayer());
        clone.setFaction(this.getFaction());
        clone.setNpcScale(this.getNpcScale());
        clone.setCanSprint(this.canNpcSprint());
        clone.method_5665(this.method_5477());
        // Round-tripping through writeNbt and readNbt produces the separate NpcData described
        // above. setFaction, called earlier, wrote to the clone's first NpcData, which this copy
        // replaces.
        NpcData copy = new NpcData();
        copy.readNbt(this.getData().writeNbt());
        clone.setData(copy);
        // Copy movement speed attribute
        class_1324 speedAttr = this.method_5996(class_5134.field_23719);
        class_1324 cloneSpeedAttr = clone.method_5996(class_5134.field_23719);
        // Either attribute can be missing, in which case the clone keeps the 0.25 default.
        if (speedAttr != null && cloneSpeedAttr != null) {
            cloneSpeedAttr.method_6192(speedAttr.method_6201());
        }
        return clone;
    }
}
