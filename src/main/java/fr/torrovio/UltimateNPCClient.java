/*
 * Client-only setup. It attaches a renderer to the NPC entity type, pairs each of the three screen
 * handler types from UltimateNPC with its screen constructor, and registers the client-side packet
 * handling.
 */
package fr.torrovio;

import fr.torrovio.networking.ModMessagesClient;
import fr.torrovio.render.NpcRenderer;
import fr.torrovio.screen.NpcTradeScreen;
import fr.torrovio.screen.edit.NpcInventoryEditScreen;
import fr.torrovio.screen.edit.NpcTradeEditScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendereregistry.v1.EntityRendererRegistry;
import net.minecraft.class_3929;

@Environment(EnvType.CLIENT)
public class UltimateNPCClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		EntityRendererRegistry.INSTANCE.register(UltimateNPC.NPC, NpcRenderer::new);
		// Screens are keyed on the same handler type objects registered in UltimateNPC, one
		// constructor per type.
		class_3929.method_17542(UltimateNPC.NPC_TRADE_HANDLER, NpcTradeScreen::new);
		class_3929.method_17542(UltimateNPC.NPC_INVENTORY_EDIT_HANDLER, NpcInventoryEditScreen::new);
		class_3929.method_17542(UltimateNPC.NPC_TRADE_EDIT_HANDLER, NpcTradeEditScreen::new);

		ModMessagesClient.registerPacket();
	}
}
