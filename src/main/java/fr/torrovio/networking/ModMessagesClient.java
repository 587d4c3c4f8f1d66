/*
 * Registers the client-side receivers that react to server packets about NPCs. Two packet types
 * open the NPC editor: the payload's entity id is looked up in the player's current world, and
 * only an NpcEntity match gets an editor session and a NpcEditMainScreen. The sync packets store
 * deals, dialogs, quests, inventory data and the faction list in per-kind client caches, most
 * keyed by entity id. The texture packets hand bytes and name lists to NpcTextureManager.
 * registerPacket has to run on the client before any of these packets arrive, or they have no
 * handler.
 */
package fr.torrovio.networking;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.render.NpcTextureManager;
import fr.torrovio.screen.NpcEditorCategory;
import fr.torrovio.screen.edit.NpcEditMainScreen;
import fr.torrovio.screen.utils.NpcEditorSession;
import fr.torrovio.util.ClientDealsCache;
import fr.torrovio.util.ClientDialogCache;
import fr.torrovio.util.ClientFactionCache;
import fr.torrovio.util.ClientInventoryCache;
import fr.torrovio.util.ClientQuestCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ModMessagesClient {
    public static void registerPacket() {
        // The work is deferred with execute onto the client thread because it reads the world and
        // replaces the screen. With no player, the packet is dropped without any effect.
        ClientPlayNetworking.registerGlobalReceiver(OpenNpcEditorPayload.ID, (payload, context) -> context.client().execute(() -> {
            if (context.player() != null) {
                class_1297 entity = context.player().method_37908().method_8469(payload.entityId());
                if (entity instanceof NpcEntity npc) {
                    // This handler calls start, while the category handler below calls ensure. The
                    // screen here always opens on GENERAL.
                    NpcEditorSession.start(npc);
                    class_310.method_1551().method_1507(new NpcEditMainScreen(npc, NpcEditorCategory.GENERAL));
                }
            }
        }));

        ClientPlayNetworking.registerGlobalReceiver(OpenNpcEditorScreenPayload.ID, (payload, context) -> context.client().execute(() -> {
            if (context.player() != null) {
                class_1297 entity = context.player().method_37908().method_8469(payload.entityId());
                if (entity instanceof NpcEntity npc) {
                    NpcEditorSession.ensure(npc);
                    NpcEditorCategory category;
                    // The category arrives as a string and must match an NpcEditorCategory
                    // constant name exactly. An unknown or differently cased name, for example
                    // "general", falls back to GENERAL instead of aborting the handler.
                    try {
                        category = NpcEditorCategory.valueOf(payload.category());
                    } catch (IllegalArgumentException e) {
                        category = NpcEditorCategory.GENERAL;
                    }
                    // If field_7512 is not the player's own field_7498, method_7346 runs before
                    // the editor screen is set.
                    if (context.player().field_7512 != context.player().field_7498) {
                        context.player().method_7346();
                    }
                    class_310.method_1551().method_1507(new NpcEditMainScreen(npc, category));
                }
            }
        }));

        ClientPlayNetworking.registerGlobalReceiver(NpcInventorySyncPayload.ID, (payload, context) ->
                ClientInventoryCache.put(payload.entityId(), payload.lootData()));

        // Both lists for this entity go into ClientDealsCache, and the allied list is stored
        // separately through putAllied.
        ClientPlayNetworking.registerGlobalReceiver(NpcDealsSyncPayload.ID, (payload, context) -> {
            ClientDealsCache.put(payload.entityId(), payload.deals());
            ClientDealsCache.putAllied(payload.entityId(), payload.alliedDeals());
        });

        ClientPlayNetworking.registerGlobalReceiver(NpcDialogsSyncPayload.ID, (payload, context) ->
                ClientDialogCache.put(payload.entityId(), payload.dialogs()));

        ClientPlayNetworking.registerGlobalReceiver(NpcQuestsSyncPayload.ID, (payload, context) ->
                ClientQuestCache.put(payload.entityId(), payload.quests()));

        ClientPlayNetworking.registerGlobalReceiver(FactionListSyncPayload.ID, (payload, context) ->
                ClientFactionCache.set(payload.factions()));

        // The texture calls are scheduled with execute, so NpcTextureManager runs them on the
        // client thread. The cache puts above are called directly from the receiver callback.
        ClientPlayNetworking.registerGlobalReceiver(NpcTextureSyncPayload.ID, (payload, context) ->
                context.client().execute(() -> NpcTextureManager.registerTextureFromBytes(payload.variant(), payload.textureName(), payload.data())));

        ClientPlayNetworking.registerGlobalReceiver(NpcTextureListPayload.ID, (payload, context) ->
                context.client().execute(() -> NpcTextureManager.setAvailableTextureNames(payload.variant(), payload.textureNames())));
    }
}
