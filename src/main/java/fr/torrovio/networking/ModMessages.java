/*
 * Server side of the mod's networking: registers each payload type with its codec and direction,
 * pushes an NPC's texture to players as they start tracking it, and installs one receiver per
 * client request. Every receiver defers its work to the server thread through server().execute
 * before touching the world. Receivers that name an entity look it up by id in the sender's world
 * and drop the request unless it is an NpcEntity. NPC and faction edits also require the sender to
 * hold an editor item, while trade requests, texture list requests and editor-screen opens do not.
 */
package fr.torrovio.networking;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.NpcInventoryData;
import fr.torrovio.npc.util.NpcTextureStore;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.npc.util.shop.Deal;
import fr.torrovio.screen.NpcInventoryEditScreenHandler;
import fr.torrovio.screen.NpcTradeEditOpenData;
import fr.torrovio.screen.NpcTradeEditScreenHandler;
import fr.torrovio.util.FactionServerSchema;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public class ModMessages {

    /**
     * Single setup call: payload types and the tracking hook are registered here too, so calling
     * only this method wires up the whole class.
     */
    public static void registerGlobalReceivers() {
        registerPayloadTypes();
        registerEntityTracking();

        ServerPlayNetworking.registerGlobalReceiver(NpcTextureListRequestPayload.ID, ModMessages::handleNpcTextureListRequest);
        ServerPlayNetworking.registerGlobalReceiver(NpcUpdatePayload.ID, ModMessages::handleNpcUpdate);
        ServerPlayNetworking.registerGlobalReceiver(NpcInventoryPayload.ID, ModMessages::handleNpcInventory);
        ServerPlayNetworking.registerGlobalReceiver(NpcDealsPayload.ID, ModMessages::handleNpcDeals);
        ServerPlayNetworking.registerGlobalReceiver(NpcDialogsPayload.ID, ModMessages::handleNpcDialogs);
        ServerPlayNetworking.registerGlobalReceiver(NpcQuestsPayload.ID, ModMessages::handleNpcQuests);
        ServerPlayNetworking.registerGlobalReceiver(NpcTradeRequestPayload.ID, ModMessages::handleNpcTradeRequest);
        ServerPlayNetworking.registerGlobalReceiver(FactionCreatePayload.ID, ModMessages::handleFactionCreate);
        ServerPlayNetworking.registerGlobalReceiver(NpcEditorCategoryPayload.ID, ModMessages::handleEditorCategory);
        ServerPlayNetworking.registerGlobalReceiver(OpenNpcInventoryEditorPayload.ID, ModMessages::handleOpenInventoryEditor);
        ServerPlayNetworking.registerGlobalReceiver(OpenNpcTradeEditorPayload.ID, ModMessages::handleOpenTradeEditor);
    }

    /**
     * Every payload this class receives is registered under playC2S and every one it sends under
     * playS2C; the other S2C types are registered here but not sent by this class.
     */
    private static void registerPayloadTypes() {
        PayloadTypeRegistry.playC2S().register(NpcUpdatePayload.ID, NpcUpdatePayload.CODEC);

        PayloadTypeRegistry.playS2C().register(OpenNpcEditorPayload.ID, OpenNpcEditorPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NpcInventorySyncPayload.ID, NpcInventorySyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(NpcInventoryPayload.ID, NpcInventoryPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NpcDealsSyncPayload.ID, NpcDealsSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(NpcDealsPayload.ID, NpcDealsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NpcDialogsSyncPayload.ID, NpcDialogsSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(NpcDialogsPayload.ID, NpcDialogsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NpcQuestsSyncPayload.ID, NpcQuestsSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(NpcQuestsPayload.ID, NpcQuestsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(NpcTradeRequestPayload.ID, NpcTradeRequestPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FactionListSyncPayload.ID, FactionListSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(FactionCreatePayload.ID, FactionCreatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NpcTextureSyncPayload.ID, NpcTextureSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NpcTextureListPayload.ID, NpcTextureListPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(NpcTextureListRequestPayload.ID, NpcTextureListRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(NpcEditorCategoryPayload.ID, NpcEditorCategoryPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenNpcEditorScreenPayload.ID, OpenNpcEditorScreenPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OpenNpcInventoryEditorPayload.ID, OpenNpcInventoryEditorPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OpenNpcTradeEditorPayload.ID, OpenNpcTradeEditorPayload.CODEC);
    }

    private static void registerEntityTracking() {
        // Fires when a player starts tracking any entity; only NPCs trigger a texture push, and
        // sendTexture itself sends nothing for the "default" name or an unreadable file.
        EntityTrackingEvents.START_TRACKING.register((entity, player) -> {
            if (entity instanceof NpcEntity npc) {
                sendTexture(player, npc.getVariant(), npc.getTextureId());
            }
        });
    }

    private static void handleNpcTextureListRequest(NpcTextureListRequestPayload payload, ServerPlayNetworking.Context context) {
        // Reads the texture names on the server thread and replies only to the requester, echoing
        // the variant so the reply names which list it answers.
        context.server().execute(() -> {
            List<String> names = NpcTextureStore.listTextures(context.server(), payload.variant());
            ServerPlayNetworking.send(context.player(),
                    new NpcTextureListPayload(payload.variant(), names));
        });
    }

    /**
     * Applies the whole editor form in one pass: appearance, display flags, faction, scale and
     * boss bar, then the three attributes, then respawn settings.
     */
    private static void handleNpcUpdate(NpcUpdatePayload payload, ServerPlayNetworking.Context context) {
        // This and the next four edits are taken only from a player holding an editor item, the
        // item that opens the editor.
        context.server().execute(() -> {
            // The id resolves only in the sender's current world; a missing entity or a non-NPC
            // fails the instanceof check and the whole edit is dropped.
            class_1297 target = context.player().method_37908().method_8469(payload.entityId());
            if (target instanceof NpcEntity npc && NpcEntity.isHoldingEditorItem(context.player())) {
                npc.setVariant(payload.variant());
                npc.setTextureId(payload.textureId());
                npc.getData().setName(payload.name());
                // The name is kept twice, in the NPC's data and as the entity's own text name, so
                // both are set from the same payload value.
                npc.method_5665(class_2561.method_43470(payload.name()));
                npc.setShowName(payload.showName());
                npc.setNpcInvincible(payload.invincible());
                npc.setNpcInvisible(payload.invisible());
                npc.setWander(payload.wander());
                npc.setShowSecondLayer(payload.showSecondLayer());
                npc.setCanSprint(payload.canSprint());
                npc.setFaction(payload.faction());
                npc.setNpcScale(payload.scale());
                npc.setBossBarEnabled(payload.bossBarEnabled());

                // An attribute the NPC lacks comes back null and is skipped. maxHp sets the
                // attribute and is also passed as a float to method_6033, e.g. maxHp 40 gives both
                // the value 40.0.
                class_1324 hpAttr = npc.method_5996(class_5134.field_23716);
                if (hpAttr != null) {
                    hpAttr.method_6192(payload.maxHp());
                    npc.method_6033((float) payload.maxHp());
                }
                // Damage and speed are checked separately, so a missing damage attribute still
                // lets speed apply.
                class_1324 dmgAttr = npc.method_5996(class_5134.field_23721);
                if (dmgAttr != null) dmgAttr.method_6192(payload.damage());
                class_1324 speedAttr = npc.method_5996(class_5134.field_23719);
                if (speedAttr != null) speedAttr.method_6192(payload.speed());

                npc.getData().setRespawnDelay(payload.respawnDelay());
                npc.getData().setNeverRespawn(payload.neverRespawn());
            }
        });
    }

    private static void handleNpcInventory(NpcInventoryPayload payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            class_1297 target = context.player().method_37908().method_8469(payload.entityId());
            if (target instanceof NpcEntity npc && NpcEntity.isHoldingEditorItem(context.player())) {
                // All LOOT_SIZE loot entries are overwritten from the payload, so nothing from the
                // old loot table survives.
                for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++) {
                    npc.getData().getInventoryData().setLootEntry(i, payload.lootData().getLootEntry(i));
                }
                // Equipment stack i goes to slot EQUIP_ORDER[i], e.g. index 0 to the array's first
                // slot; any change to that array changes where every stack lands.
                class_1304[] order = NpcInventoryPayload.EQUIP_ORDER;
                for (int i = 0; i < order.length; i++) {
                    npc.method_5673(order[i], payload.getEquipStack(i));
                }
            }
        });
    }

    private static void handleNpcDeals(NpcDealsPayload payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            class_1297 target = context.player().method_37908().method_8469(payload.entityId());
            if (target instanceof NpcEntity npc && NpcEntity.isHoldingEditorItem(context.player())) {
                // Both deal lists are cleared before the payload's lists are added, so each ends
                // up exactly equal to what the editor sent, with no merging or duplicates from the
                // old list.
                npc.getData().getDeals().clear();
                npc.getData().getDeals().addAll(payload.deals());
                npc.getData().getAlliedDeals().clear();
                npc.getData().getAlliedDeals().addAll(payload.alliedDeals());
            }
        });
    }

    private static void handleNpcDialogs(NpcDialogsPayload payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            class_1297 target = context.player().method_37908().method_8469(payload.entityId());
            if (target instanceof NpcEntity npc && NpcEntity.isHoldingEditorItem(context.player())) {
                // Dialogs, and quests below, are replaced the same way: cleared, then filled from
                // the payload.
                npc.getData().getDialogs().clear();
                npc.getData().getDialogs().addAll(payload.dialogs());
            }
        });
    }

    private static void handleNpcQuests(NpcQuestsPayload payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            class_1297 target = context.player().method_37908().method_8469(payload.entityId());
            if (target instanceof NpcEntity npc && NpcEntity.isHoldingEditorItem(context.player())) {
                npc.getData().getQuests().clear();
                npc.getData().getQuests().addAll(payload.quests());
            }
        });
    }

    /**
     * Any player can trade; unlike the edit handlers this one has no editor item check.
     */
    private static void handleNpcTradeRequest(NpcTradeRequestPayload payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            class_1297 target = context.player().method_37908().method_8469(payload.entityId());
            if (target instanceof NpcEntity npc) {
                // The index is into the list the trade screen showed, allied deals included.
                List<Deal> deals = npc.getDealsFor(context.player());
                // Out-of-range indices are ignored, e.g. -1, or 3 when the list holds three deals;
                // the list is built for this player at request time, so the index is checked
                // against that list.
                if (payload.dealIndex() >= 0 && payload.dealIndex() < deals.size()) {
                    deals.get(payload.dealIndex()).trade(context.player());
                }
            }
        });
    }

    private static void handleEditorCategory(NpcEditorCategoryPayload payload, ServerPlayNetworking.Context context) {
        // Only forward the request when the id refers to an NPC
        context.server().execute(() -> {
            class_1297 ent = context.player().method_37908().method_8469(payload.entityId());
            if (!(ent instanceof NpcEntity)) return;
            // The reply goes only to the sender and carries the id and category unchanged.
            ServerPlayNetworking.send(context.player(),
                    new OpenNpcEditorScreenPayload(payload.entityId(), payload.category()));
        });
    }

    /**
     * Opens the inventory editor for the sender without an editor item check, seeding the
     * server-side handler with the item stacks the client sent.
     */
    private static void handleOpenInventoryEditor(OpenNpcInventoryEditorPayload payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            class_1297 ent = context.player().method_37908().method_8469(payload.entityId());
            if (!(ent instanceof NpcEntity)) return;
            final int npcId = payload.entityId();
            final class_1799[] items = payload.items();
            // The factory supplies a title from a translation key, the server handler built from
            // npcId and items, and npcId as the opening data Fabric sends to the client for its
            // side of the screen.
            context.player().method_17355(new ExtendedScreenHandlerFactory<Integer>() {
                @Override
                public class_2561 method_5476() {
                    return class_2561.method_43471("screen.ultimate-npc.category.inventory");
                }
                @Override
                public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) {
                    return NpcInventoryEditScreenHandler.server(syncId, inv, npcId, items);
                }
                @Override
                public Integer getScreenOpeningData(class_3222 player) {
                    return npcId;
                }
            });
        });
    }

    /**
     * Opens the trade editor like the inventory editor above; the opening data carries the allied
     * flag along with npcId, so the client side receives both.
     */
    private static void handleOpenTradeEditor(OpenNpcTradeEditorPayload payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            class_1297 ent = context.player().method_37908().method_8469(payload.entityId());
            if (!(ent instanceof NpcEntity)) return;
            final int npcId = payload.entityId();
            final boolean allied = payload.allied();
            final class_1799[] items = payload.items();
            context.player().method_17355(new ExtendedScreenHandlerFactory<NpcTradeEditOpenData>() {
                @Override
                public class_2561 method_5476() {
                    return class_2561.method_43471("screen.ultimate-npc.category.trade");
                }
                @Override
                public class_1703 createMenu(int syncId, class_1661 inv, class_1657 player) {
                    return NpcTradeEditScreenHandler.server(syncId, inv, npcId, allied, items);
                }
                @Override
                public NpcTradeEditOpenData getScreenOpeningData(class_3222 player) {
                    return new NpcTradeEditOpenData(npcId, allied);
                }
            });
        });
    }

    private static void handleFactionCreate(FactionCreatePayload payload, ServerPlayNetworking.Context context) {
        context.server().execute(() -> {
            // As for the NPC edits above, only a player holding an editor item may change factions.
            if (!NpcEntity.isHoldingEditorItem(context.player())) return;
            // The internal name decides between editing an existing faction and creating a new
            // one.
            String unlocalized = payload.unlocalizedName();
            // In edit mode the flags and both lists are overwritten, but the display name in the
            // payload is not applied.
            if (FactionManager.hasFaction(unlocalized)) {
                // Edit mode: these two factions are never modified
                if ("passive".equals(unlocalized) || "agressive".equals(unlocalized)) return;
                Faction existing = FactionManager.getFactionByUnlocalizedName(unlocalized);
                // A null lookup despite hasFaction ends the request with no resync.
                if (existing == null) return;
                existing.setAggressive(payload.aggressive());
                existing.setDefensive(payload.defensive());
                existing.getAllies().clear();
                existing.getAllies().addAll(payload.allies());
                existing.getEnemies().clear();
                existing.getEnemies().addAll(payload.enemies());
            } else {
                // A new name builds a Faction from all payload fields, including the display name,
                // and registers it with FactionManager.
                Faction faction = new Faction(
                        unlocalized,
                        payload.name(),
                        payload.aggressive(),
                        payload.defensive()
                );
                faction.getAllies().addAll(payload.allies());
                faction.getEnemies().addAll(payload.enemies());
                FactionManager.addFaction(faction);
            }
            // After either branch the list is stored in FactionServerSchema and broadcast whole to
            // each player in the server's player list, not only the sender; the early returns
            // above skip both steps.
            FactionServerSchema.setFactions(FactionManager.getFactions());
            FactionListSyncPayload sync = new FactionListSyncPayload(
                    FactionManager.getFactions());
            for (class_3222 p : context.server().method_3760().method_14571()) {
                ServerPlayNetworking.send(p, sync);
            }
        });
    }

    /**
     * Sends one texture file's bytes to one player; null arguments, the name "default", a player
     * with no server and a null read each end it silently, so callers need not check first.
     */
    public static void sendTexture(class_3222 player, String variant, String textureName) {
        if (player == null || variant == null || textureName == null) return;
        if ("default".equals(textureName)) return;
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        byte[] data = NpcTextureStore.readTexture(server, variant, textureName);
        if (data == null) return;
        ServerPlayNetworking.send(player,
                new NpcTextureSyncPayload(variant, textureName, data));
    }

    public static void broadcastTexture(NpcEntity npc, String variant, String textureName) {
        // Returns for a null NPC or when its world's field_9236 flag is set; otherwise each player
        // tracking the NPC goes through sendTexture with the same skips.
        if (npc == null || npc.method_37908().field_9236) return;
        for (class_3222 p : PlayerLookup.tracking(npc)) {
            sendTexture(p, variant, textureName);
        }
    }

    /**
     * Same reply a texture list request gets, but callable from server code without a request;
     * null player, null variant or no server sends nothing.
     */
    public static void sendTextureList(class_3222 player, String variant) {
        if (player == null || variant == null) return;
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        List<String> names = NpcTextureStore.listTextures(server, variant);
        ServerPlayNetworking.send(player,
                new NpcTextureListPayload(variant, names));
    }

}
