/*
 * Drives the mod's NPC creator, cloner and server wand through TestGame.use the way a player
 * would, after placing and aiming the player with lookAt. Each test sets the shared originX first,
 * so that its aims land in its own strip of x. Results are read back from the world's entity list
 * through npcsNamed, from the payloads, caches and screen on the client side, and from the
 * template store.
 */
package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Launch;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.items.ModItems;
import fr.torrovio.networking.*;
import fr.torrovio.npc.util.LootEntry;
import fr.torrovio.render.NpcTextureManager;
import fr.torrovio.screen.edit.NpcEditMainScreen;
import fr.torrovio.screen.utils.NpcEditorSession;
import fr.torrovio.util.ClientFactionCache;
import fr.torrovio.util.ClientInventoryCache;
import fr.torrovio.util.NpcServerSchema;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_8710;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The three items used as a player does, aimed at blocks, NPCs and the sky. */
class ItemsTest {
    private static Launch game;

    @BeforeAll
    static void boot() throws Exception {
        game = TestGame.get();
    }

    /**
     * Collects each NpcEntity whose data name equals the given one exactly, in the order
     * getEntities yields them. Tests that take index 1 as the newer NPC rely on that order.
     */
    private static List<NpcEntity> npcsNamed(String name) throws Exception {
        List<NpcEntity> found = new ArrayList<>();
        TestGame.world().getEntities().forEach(e -> {
            if (e instanceof NpcEntity n && n.getData().getName().equals(name)) found.add(n);
        });
        return found;
    }

    /** Each test plays in its own strip of the world, from x = originX. */
    private static double originX;

    /**
     * Passes originX + 0.5, 0, 0.5 and two zeros to method_5808, then aims at a point whose x is
     * an offset from originX while y and z are absolute. For example, originX 20 and lookAt(0.5,
     * 1, 3.5) aim at 20.5, 1, 3.5.
     */
    private static void lookAt(double x, double y, double z) {
        game.player.method_5808(originX + 0.5, 0, 0.5, 0, 0);
        game.player.lookAt(originX + x, y, z);
    }

    @Test
    void creatorOnABlockSpawnsADefaultNpcAboveTheHitAndNothingOnAir() throws Exception {
        originX = 0;
        // Aims at the block at -2.5, 0, 2.5; the new NPC, named NPC, stands at y 0.5, above the
        // hit point.
        lookAt(-2.5, 0, 2.5);
        assertEquals(class_1269.field_5812, TestGame.use(new class_1799(ModItems.NPC_CREATOR)).getResult());
        NpcEntity npc = npcsNamed("NPC").get(0);
        assertEquals(-2.5, npc.method_23317(), 1e-6);
        assertEquals(0.5, npc.method_23318(), 1e-6);
        assertEquals(2.5, npc.method_23321(), 1e-6);

        int entities = TestGame.world().getEntities().size();
        // Aiming at y 30 hits nothing, so the use returns field_5811 and the entity count stays
        // the same.
        lookAt(0.5, 30, 3.5);
        assertEquals(class_1269.field_5811, TestGame.use(new class_1799(ModItems.NPC_CREATOR)).getResult());
        assertEquals(entities, TestGame.world().getEntities().size());
    }

    @Test
    void creatorOnAnNpcSendsItsDataInOrderAndOpensTheEditor() throws Exception {
        // A blank 64 by 64 PNG named knight.png under npc/minecraft/player in the server directory
        // makes knight a second skin after default, as the texture list check expects.
        File skins = new File(game.server.method_3831(), "npc/minecraft/player");
        skins.mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", new File(skins, "knight.png"));
        originX = 20;
        NpcEntity npc = TestGame.spawnNpc("Bob", 20.5, 3.5);
        npc.setTextureId("knight");
        npc.getData().getInventoryData().setLootEntry(2, new LootEntry(new class_1799(TestGame.item("emerald"), 3), 40));
        lookAt(0.5, 1, 3.5);
        // Counting payloads first lets the check look only at those this single use produced.
        int before = game.player.getReceivedPayloads().size();

        TestGame.use(new class_1799(ModItems.NPC_CREATOR));

        List<class_8710> sent = game.player.getReceivedPayloads().subList(before, game.player.getReceivedPayloads().size());
        // The order of the first eight payloads is asserted: the data payloads come first and
        // OpenNpcEditorPayload comes last.
        assertEquals(List.of(FactionListSyncPayload.class, NpcInventorySyncPayload.class, NpcDealsSyncPayload.class,
                NpcDialogsSyncPayload.class, NpcQuestsSyncPayload.class, NpcTextureListPayload.class,
                NpcTextureSyncPayload.class, OpenNpcEditorPayload.class),
                sent.subList(0, 8).stream().map(Object::getClass).toList());
        assertTrue(ClientFactionCache.getUnlocalizedNames().contains("agressive"));
        // The loot entry in slot 2 with chance 40 is found in the client inventory cache under the
        // NPC's method_5628 id.
        assertEquals(40f, ClientInventoryCache.get(npc.method_5628()).getLootEntry(2).getChance());
        assertNotNull(NpcTextureManager.getCachedTexture("minecraft:player", "knight"));
        assertEquals(List.of("default", "knight"), NpcTextureManager.getAvailableTextureNames("minecraft:player"));
        // The editor session holds the client world's own instance for that id.
        assertSame(game.client.field_1687.method_8469(npc.method_5628()), NpcEditorSession.entity());
        NpcEditMainScreen screen = assertInstanceOf(NpcEditMainScreen.class, game.client.field_1755);
        assertTrue(screen.method_25396().stream().anyMatch(w -> w instanceof class_342 f && f.method_1882().equals("Bob")));
    }

    @Test
    void clonerStoresAnNpcThenSpawnsACopyWhereItIsAimed() throws Exception {
        originX = 40;
        NpcEntity source = TestGame.spawnNpc("Twin", 40.5, -3.5);
        source.setFaction("agressive");
        source.getData().setRespawnDelay(40);
        class_1799 cloner = new class_1799(ModItems.NPC_CLONER);

        // With nothing stored, aiming at the block at 43.5, 0, 0.5 returns field_5811 and spawns
        // no second Twin.
        lookAt(3.5, 0, 0.5);
        assertEquals(class_1269.field_5811, TestGame.use(cloner).getResult());
        assertEquals(1, npcsNamed("Twin").size());

        // Aiming at the source at 40.5, 1, -3.5 stores it, and the tooltip then lists only its
        // name.
        lookAt(0.5, 1, -3.5);
        assertEquals(class_1269.field_5812, TestGame.use(cloner).getResult());
        List<class_2561> tooltip = new ArrayList<>();
        ModItems.NPC_CLONER.method_7851(cloner, null, tooltip, class_1836.BASIC);
        assertEquals(List.of("Twin"), tooltip.stream().map(class_2561::getString).toList());

        // Aiming at the sky with an NPC stored still gives field_5811. The block at 36.5, 0, -1.5
        // then takes the copy at y 0.5, with the source's faction and respawn delay.
        lookAt(0.5, 30, 0.5);
        assertEquals(class_1269.field_5811, TestGame.use(cloner).getResult());
        lookAt(-3.5, 0, -1.5);
        assertEquals(class_1269.field_5812, TestGame.use(cloner).getResult());

        List<NpcEntity> twins = npcsNamed("Twin");
        assertEquals(2, twins.size());
        NpcEntity copy = twins.get(1);
        assertEquals(36.5, copy.method_23317(), 1e-6);
        assertEquals(0.5, copy.method_23318(), 1e-6);
        assertEquals(-1.5, copy.method_23321(), 1e-6);
        assertEquals("agressive", copy.getFaction());
        assertEquals(40, copy.getData().getRespawnDelay());

        // Renaming a clone's data leaves the source's name as it was.
        source.clone().getData().setName("Other");
        assertEquals("Twin", source.getData().getName());
    }

    @Test
    void wandSavesTheNpcAsATemplateReplacingOneOfTheSameName() throws Exception {
        originX = 60;
        NpcEntity first = TestGame.spawnNpc("Guard", 65.5, 0.5);
        first.getData().setRespawnDelay(10);
        class_1799 wand = new class_1799(ModItems.SERVER_WAND);
        // Aims at Guard at 65.5, 1, 0.5. Saving again after the delay changes from 10 to 99
        // replaces the Guard template and does not add a second one.
        lookAt(5.5, 1, 0.5);
        assertEquals(class_1269.field_5812, TestGame.use(wand).getResult());
        first.getData().setRespawnDelay(99);
        assertEquals(class_1269.field_5812, TestGame.use(wand).getResult());
        assertEquals("Saved NPC Guard as a template", game.player.getMessages().get(game.player.getMessages().size() - 1).getString());
        assertEquals(1, NpcServerSchema.getNpcs().stream().filter(t -> t.getName().equals("Guard")).count());

        // The block at 60.5, 0, -4.5 is no NPC, so the wand returns field_5811 and saves nothing.
        lookAt(0.5, 0, -4.5);
        assertEquals(class_1269.field_5811, TestGame.use(wand).getResult());
        assertEquals(1, NpcServerSchema.getNpcs().size());

        // The summoned second Guard carries delay 99, the value from the later save.
        assertEquals(List.of("Summoned NPC Guard"), game.run("npc Guard summon"));
        assertEquals(99, npcsNamed("Guard").get(1).getData().getRespawnDelay());
    }

}
