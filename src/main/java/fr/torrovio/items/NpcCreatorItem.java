/*
 * Opens the NPC editor or places a new NPC, depending on what the player is looking at. On an NPC,
 * the server pushes that NPC's data to the player, each payload keyed by method_5628, and sends
 * OpenNpcEditorPayload last, after the faction list, inventory, deals, dialogs, quests and texture
 * data. On a block whose state fails method_26215, the server spawns a fresh NPC at the hit point.
 * Both paths return the success result on client and server alike.
 */
package fr.torrovio.items;

import fr.torrovio.UltimateNPC;
import fr.torrovio.entity.NpcEntity;
import fr.torrovio.networking.FactionListSyncPayload;
import fr.torrovio.networking.ModMessages;
import fr.torrovio.networking.NpcDealsSyncPayload;
import fr.torrovio.networking.NpcDialogsSyncPayload;
import fr.torrovio.networking.NpcInventorySyncPayload;
import fr.torrovio.networking.NpcQuestsSyncPayload;
import fr.torrovio.networking.OpenNpcEditorPayload;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.util.PositionHelper;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

public class NpcCreatorItem extends class_1792 {

    public NpcCreatorItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_239 hitResult = PositionHelper.getLookingTarget(player, world);

        if (hitResult instanceof class_3966 entityHitResult &&
                entityHitResult.method_17782() instanceof NpcEntity npcEntity) {

            // Only a class_3222 player gets the payloads; on the client this test fails and
            // nothing is sent, yet success is still returned below.
            if (player instanceof class_3222 serverPlayer) {
                ServerPlayNetworking.send(serverPlayer, new FactionListSyncPayload(FactionManager.getFactions()));
                ServerPlayNetworking.send(serverPlayer, new NpcInventorySyncPayload(npcEntity.method_5628(), npcEntity.getData().getInventoryData()));
                ServerPlayNetworking.send(serverPlayer, new NpcDealsSyncPayload(npcEntity.method_5628(), npcEntity.getData().getDeals(), npcEntity.getData().getAlliedDeals()));
                ServerPlayNetworking.send(serverPlayer, new NpcDialogsSyncPayload(npcEntity.method_5628(), npcEntity.getData().getDialogs()));
                ServerPlayNetworking.send(serverPlayer, new NpcQuestsSyncPayload(npcEntity.method_5628(), npcEntity.getData().getQuests()));
                ModMessages.sendTextureList(serverPlayer, npcEntity.getVariant());
                ModMessages.sendTexture(serverPlayer, npcEntity.getVariant(), npcEntity.getTextureId());
                ServerPlayNetworking.send(serverPlayer, new OpenNpcEditorPayload(npcEntity.method_5628()));
            }

            return class_1271.method_22427(player.method_5998(hand));

        } else if (hitResult instanceof class_3965 blockHitResult && !world.method_8320(blockHitResult.method_17777()).method_26215()) {
            if (!world.field_9236) {
                NpcEntity npc = new NpcEntity(UltimateNPC.NPC, world);
                // Raised half a block above the hit point; unlike the cloner, the new NPC starts
                // with whatever data its constructor gives it.
                npc.method_5814(
                        hitResult.method_17784().field_1352,
                        hitResult.method_17784().field_1351 + 0.5,
                        hitResult.method_17784().field_1350
                );
                world.method_8649(npc);
            }
            return class_1271.method_22427(player.method_5998(hand));
        }

        // Any other target, such as a non-NPC entity or a block whose state passes method_26215,
        // falls back to the default use.
        return super.method_7836(world, player, hand);
    }

}
