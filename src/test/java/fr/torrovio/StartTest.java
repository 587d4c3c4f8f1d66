/*
 * Checks what the mod registers at start, by looking results up rather than calling the
 * entrypoints. The server test finds the items, the NPC entity type and three screen handler types
 * in the game registries by id, checks the item group's entries, the payload receivers, two
 * default factions and two root commands, and checks that a scheduled respawn adds an entity after
 * one tick. The client test checks that each handler type opens the mod's screen class, that the
 * NPC's client copy gets an NpcRenderer that draws without error, and that the client receivers
 * exist.
 */
package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Launch;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.entity.NpcRespawnManager;
import fr.torrovio.items.ModItems;
import fr.torrovio.networking.*;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.render.NpcRenderer;
import fr.torrovio.screen.NpcInventoryEditScreenHandler;
import fr.torrovio.screen.NpcTradeEditOpenData;
import fr.torrovio.screen.NpcTradeEditScreenHandler;
import fr.torrovio.screen.NpcTradeScreen;
import fr.torrovio.screen.NpcTradeScreenHandler;
import fr.torrovio.screen.edit.NpcInventoryEditScreen;
import fr.torrovio.screen.edit.NpcTradeEditScreen;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3929;
import net.minecraft.class_4587;
import net.minecraft.class_5134;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

/** What the two entrypoints register. */
class StartTest {

    @Test
    void serverStartRegistersItemsTypesPayloadsManagersCommandsAndRespawnTick() throws Exception {
        Launch game = TestGame.get();

        assertSame(ModItems.NPC_CREATOR, class_7923.field_41178.method_10223(TestGame.id("npc_creator")));
        assertSame(ModItems.NPC_CLONER, class_7923.field_41178.method_10223(TestGame.id("npc_cloner")));
        assertSame(ModItems.SERVER_WAND, class_7923.field_41178.method_10223(TestGame.id("server_wand")));
        // The group's entries must be exactly these three items, in this order.
        assertEquals(List.of(ModItems.NPC_CREATOR, ModItems.NPC_CLONER, ModItems.SERVER_WAND),
                ItemGroupEvents.buildEntries(class_7706.field_41060).getItems());

        assertSame(UltimateNPC.NPC, class_7923.field_41177.method_10223(TestGame.id("npc")));
        // Created but not added to the world; the same entity is later handed to the respawn
        // manager.
        NpcEntity npc = UltimateNPC.NPC.method_5883(TestGame.world());
        // 20.0 here and 5.0 below are the values the NPC type is built with for these two
        // attributes.
        assertEquals(20.0, npc.method_6063());
        assertEquals(5.0, npc.method_45325(class_5134.field_23721));
        assertSame(UltimateNPC.NPC_TRADE_HANDLER, class_7923.field_41187.method_10223(TestGame.id("npc_trade")));
        assertSame(UltimateNPC.NPC_INVENTORY_EDIT_HANDLER, class_7923.field_41187.method_10223(TestGame.id("npc_inventory_edit")));
        assertSame(UltimateNPC.NPC_TRADE_EDIT_HANDLER, class_7923.field_41187.method_10223(TestGame.id("npc_trade_edit")));

        // Eleven payload types that the client sends must each have a server receiver.
        for (class_8710.class_9154<?> id : List.of(NpcUpdatePayload.ID, NpcInventoryPayload.ID, NpcDealsPayload.ID,
                NpcDialogsPayload.ID, NpcQuestsPayload.ID, NpcTradeRequestPayload.ID, FactionCreatePayload.ID,
                NpcTextureListRequestPayload.ID, NpcEditorCategoryPayload.ID, OpenNpcInventoryEditorPayload.ID,
                OpenNpcTradeEditorPayload.ID)) {
            // The id doubles as the failure message, so a missing receiver is named in the report.
            assertTrue(ServerPlayNetworking.hasReceiver(id), id.id().toString());
        }
        assertTrue(FactionManager.hasFaction("passive") && FactionManager.hasFaction("agressive"));
        // With the dispatcher shown, a word matching a registered root literal that has no command
        // of its own ends with "Unknown or incomplete command", while a word matching no literal
        // fails at the root with "Unknown command". Trace for faction: the literal matches, the
        // reader is then empty, walk returns that node, its command is null, so execute throws
        // this message.
        assertTrue(game.run("faction").get(0).startsWith("Unknown or incomplete command"));
        assertTrue(game.run("npc").get(0).startsWith("Unknown or incomplete command"));

        int before = TestGame.world().getEntities().size();
        // With a delay of 1, the respawn lands within the next tick, and the world gains exactly
        // one entity.
        NpcRespawnManager.schedule(npc, 1);
        game.server.tick();
        assertEquals(before + 1, TestGame.world().getEntities().size());
    }

    @Test
    void clientStartRegistersScreensRendererAndReceivers() throws Exception {
        Launch game = TestGame.get();
        class_1661 inventory = game.client.field_1724.method_31548();
        class_2561 title = class_2561.method_43470("t");

        // The handlers are built directly on the client, with no server screen behind them;
        // createScreen must map each registered type to the mod's screen class.
        assertInstanceOf(NpcTradeScreen.class, class_3929.createScreen(UltimateNPC.NPC_TRADE_HANDLER,
                new NpcTradeScreenHandler(1, inventory, 0), inventory, title));
        assertInstanceOf(NpcInventoryEditScreen.class, class_3929.createScreen(UltimateNPC.NPC_INVENTORY_EDIT_HANDLER,
                NpcInventoryEditScreenHandler.client(1, inventory, 0), inventory, title));
        assertInstanceOf(NpcTradeEditScreen.class, class_3929.createScreen(UltimateNPC.NPC_TRADE_EDIT_HANDLER,
                NpcTradeEditScreenHandler.client(1, inventory, new NpcTradeEditOpenData(0, false)), inventory, title));

        NpcEntity npc = new NpcEntity(UltimateNPC.NPC, TestGame.world());
        TestGame.world().method_8649(npc);
        class_1937 clientWorld = game.client.field_1687;
        // The client copy is looked up by the server entity's numeric id.
        NpcEntity copy = (NpcEntity) clientWorld.method_8469(npc.method_5628());
        NpcRenderer renderer = assertInstanceOf(NpcRenderer.class, game.client.method_1561().method_3953(copy));
        // Passes as long as drawing returns without throwing.
        renderer.method_3936(copy, 0, 1, new class_4587(), null, 0);

        // Nine payload types that the server sends must each have a client receiver.
        for (class_8710.class_9154<?> id : List.of(OpenNpcEditorPayload.ID, OpenNpcEditorScreenPayload.ID,
                NpcInventorySyncPayload.ID, NpcDealsSyncPayload.ID, NpcDialogsSyncPayload.ID, NpcQuestsSyncPayload.ID,
                FactionListSyncPayload.ID, NpcTextureSyncPayload.ID, NpcTextureListPayload.ID)) {
            assertTrue(ClientPlayNetworking.hasReceiver(id), id.id().toString());
        }
    }
}
