/*
 * Server-side entry point of the mod. Loading the class registers the NPC entity type and three
 * screen handler types into static fields. onInitialize then sets up items, each area's schemas
 * and managers, network receivers, the NPC's attributes, both command trees and the respawn hooks.
 * The static fields are state shared with the rest of the mod: UltimateNPCClient pairs them with a
 * renderer and screens, and NpcCommand spawns entities of the NPC type. Because they are static
 * finals, they already exist when onInitialize runs, and the attribute registration there relies
 * on that.
 */
package fr.torrovio;

import fr.torrovio.command.FactionCommand;
import fr.torrovio.command.NpcCommand;
import fr.torrovio.entity.NpcEntity;
import fr.torrovio.entity.NpcRespawnManager;
import fr.torrovio.items.ModItems;
import fr.torrovio.networking.ModMessages;
import fr.torrovio.npc.util.dialog.DialogManager;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.npc.util.quest.QuestManager;
import fr.torrovio.npc.util.shop.DealManager;
import fr.torrovio.screen.NpcInventoryEditScreenHandler;
import fr.torrovio.screen.NpcTradeEditOpenData;
import fr.torrovio.screen.NpcTradeEditScreenHandler;
import fr.torrovio.screen.NpcTradeScreenHandler;
import fr.torrovio.util.DealServerSchema;
import fr.torrovio.util.DialogServerSchema;
import fr.torrovio.util.FactionServerSchema;
import fr.torrovio.util.NpcServerSchema;
import fr.torrovio.util.PlayerFactionReputationSchema;
import fr.torrovio.util.PlayerQuestSchema;
import fr.torrovio.util.QuestServerSchema;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7923;
import net.minecraft.class_9135;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UltimateNPC implements ModInitializer {
	/**
	 * MOD_ID is the namespace of every id registered below, and it also names the logger.
	 */
	public static final String MOD_ID = "ultimate-npc";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Registered under the id ultimate-npc:npc. The builder uses the NpcEntity constructor and
	 * class_1311.field_6294, and passes 0.75f and 2.0f to method_17687.
	 */
	public static final class_1299<NpcEntity> NPC = class_2378.method_10230(
			class_7923.field_41177,
			class_2960.method_43902(MOD_ID, "npc"),
			class_1299.class_1300.<NpcEntity>method_5903(NpcEntity::new, class_1311.field_6294)
					.method_17687(0.75f, 2.0f)
					.method_5905("npc")
	);

	/**
	 * Each of the three handler types is an ExtendedScreenHandlerType, so the client rebuilds the
	 * handler from a value decoded by the given codec when the screen opens. This type and the
	 * inventory editor share class_9135.field_49675, and the trade editor uses
	 * NpcTradeEditOpenData.CODEC.
	 */
	public static final class_3917<NpcTradeScreenHandler> NPC_TRADE_HANDLER =
			class_2378.method_10230(
					class_7923.field_41187,
					class_2960.method_43902(MOD_ID, "npc_trade"),
					new ExtendedScreenHandlerType<>(
							(syncId, playerInventory, entityId) -> {
								// The opening data is decoded with class_9135.field_49675 as the
								// entity id.
								return new NpcTradeScreenHandler(syncId, playerInventory, entityId);
							},
							class_9135.field_49675
					)
			);

	/**
	 * The client factory hands the decoded value unchanged to
	 * NpcInventoryEditScreenHandler.client.
	 */
	public static final class_3917<NpcInventoryEditScreenHandler> NPC_INVENTORY_EDIT_HANDLER =
			class_2378.method_10230(
					class_7923.field_41187,
					class_2960.method_43902(MOD_ID, "npc_inventory_edit"),
					new ExtendedScreenHandlerType<>(
							(syncId, playerInventory, data) ->
									NpcInventoryEditScreenHandler.client(syncId, playerInventory, data),
							class_9135.field_49675
					)
			);

	public static final class_3917<NpcTradeEditScreenHandler> NPC_TRADE_EDIT_HANDLER =
			class_2378.method_10230(
					class_7923.field_41187,
					class_2960.method_43902(MOD_ID, "npc_trade_edit"),
					new ExtendedScreenHandlerType<>(
							(syncId, playerInventory, data) ->
									NpcTradeEditScreenHandler.client(syncId, playerInventory, data),
							NpcTradeEditOpenData.CODEC
					)
			);

	@Override
	public void onInitialize() {
		LOGGER.info("Ultimate NPC Initialize !");

		// Items are set up before any data area is initialized.
		ModItems.init();

		// Each area's server schema is registered before that area's manager reads the stored data.
		// The areas follow in this sequence, with NPC schemas last.
		FactionServerSchema.initialize();
		FactionManager.initialize();
		PlayerFactionReputationSchema.initialize();

		QuestServerSchema.initialize();
		QuestManager.initialize();
		PlayerQuestSchema.initialize();

		DialogServerSchema.initialize();
		DialogManager.initialize();

		DealServerSchema.initialize();
		DealManager.initialize();

		NpcServerSchema.initialize();

		ModMessages.registerGlobalReceivers();

		// Attributes are keyed on the NPC field, which class initialization has already registered
		// by the time this line runs.
		FabricDefaultAttributeRegistry.register(NPC, NpcEntity.createNpcAttributes());

		// Both command trees go through the registration callback rather than straight into a
		// dispatcher, so they are added each time the callback fires.
		CommandRegistrationCallback.EVENT.register(FactionCommand::register);
		CommandRegistrationCallback.EVENT.register(NpcCommand::register);

		// NpcRespawnManager.tick runs once at the end of every server tick, so pending respawns
		// advance in step with the server.
		ServerTickEvents.END_SERVER_TICK.register(NpcRespawnManager::tick);
		// Respawns still pending belong to the stopped server's worlds, not to the next one opened.
		ServerLifecycleEvents.SERVER_STOPPED.register(server -> NpcRespawnManager.clear());
	}
}
