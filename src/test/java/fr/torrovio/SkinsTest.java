/*
 * Checks the skin path from files to pixels against the booted game. PNG files written under the
 * run directory's npc/minecraft/player folder become the names the editor lists. The NPC's chosen
 * name reaches players as NpcTextureSyncPayload messages, both when a player joins and when the
 * choice changes. The client renderer turns that name into a registered texture id, or into the
 * wide Steve texture for "default". Steps share one NPC and run in order, with server ticks
 * carrying changes to the client copy.
 */
package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Launch;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.networking.NpcTextureListRequestPayload;
import fr.torrovio.networking.NpcTextureSyncPayload;
import fr.torrovio.render.NpcRenderer;
import fr.torrovio.render.NpcTextureManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4587;
import net.minecraft.class_8710;

import org.junit.jupiter.api.Test;

/** Skins from the run directory, listed for the editor, sent to players, drawn by the renderer. */
class SkinsTest {

    /**
     * Keeps only the texture names of sync payloads that arrived at or after index from, in
     * arrival order, so a caller can note the payload count first and then see just what one step
     * sent.
     */
    private static List<String> texturesSent(class_3222 player, int from) {
        List<class_8710> payloads = player.getReceivedPayloads();
        return payloads.subList(from, payloads.size()).stream()
                .filter(p -> p instanceof NpcTextureSyncPayload).map(p -> ((NpcTextureSyncPayload) p).textureName()).toList();
    }

    @Test
    void skinsAreListedSentOnTrackingOpeningAndChangesAndDrawn() throws Exception {
        Launch game = TestGame.get();
        File skins = new File(game.server.method_3831(), "npc/minecraft/player");
        skins.mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", new File(skins, "guard.png"));
        BufferedImage noise = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
        Random random = new Random(1);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) noise.setRGB(x, y, random.nextInt());
        File huge = new File(skins, "huge.png");
        ImageIO.write(noise, "png", huge);
        // Raw pixels come to 300 × 300 × 4 = 360,000 bytes, and seeded random colours barely
        // compress, so the PNG ends above 262,144 bytes; the steps below rely on a skin of that
        // size.
        assertTrue(huge.length() > 256 * 1024);

        NpcEntity npc = TestGame.spawnNpc("Guard", 0.5, 5.5);
        npc.setTextureId("guard");
        class_3222 joiner = game.server.addPlayer("Joiner", 0);
        // The joining player gets exactly one sync, for the NPC already set to guard, so syncs go
        // out when a player starts seeing the NPC.
        assertEquals(List.of("guard"), texturesSent(joiner, 0));

        int seen = game.player.getReceivedPayloads().size();
        // Switching to the oversized skin yields no sync payload; only the switch back to guard
        // shows up.
        npc.setTextureId("huge");
        npc.setTextureId("guard");
        assertEquals(List.of("guard"), texturesSent(game.player, seen));

        game.server.tick();
        Ui.openEditor(npc);
        // default comes first, then the files found, listed without their .png suffix.
        assertEquals(List.of("default", "guard", "huge"), NpcTextureManager.getAvailableTextureNames("minecraft:player"));
        assertEquals("guard", Ui.dropdown(1).getSelected());
        // A type with no skin folder lists only default.
        ClientPlayNetworking.send(new NpcTextureListRequestPayload("minecraft:zombie"));
        assertEquals(List.of("default"), NpcTextureManager.getAvailableTextureNames("minecraft:zombie"));

        // The id joins the type, with its colon turned into an underscore, and the skin name under
        // npc_custom.
        class_2960 registered = new class_2960("ultimate-npc", "npc_custom/minecraft_player/guard");
        assertEquals(registered, NpcTextureManager.getCachedTexture("minecraft:player", "guard"));
        // The renderer is fetched for the client copy, found by the server entity's numeric id,
        // because that copy is what it draws.
        NpcEntity copy = (NpcEntity) game.client.field_1687.method_8469(npc.method_5628());
        NpcRenderer renderer = (NpcRenderer) game.client.method_1561().method_3953(copy);
        assertEquals(registered, renderer.method_3931(copy));
        npc.setTextureId("default");
        // The tick carries the change to the client copy the renderer reads.
        game.server.tick();
        assertEquals(new class_2960("minecraft", "textures/entity/player/wide/steve.png"), renderer.method_3931(copy));

        // The mod's own type is drawn with the player model; a dummy of it would stop at the limb accessor cast.
        npc.setVariant("ultimate-npc:npc");
        game.server.tick();
        // No assertion follows: the call only has to return without throwing.
        renderer.method_3936(copy, 0, 1, new class_4587(), null, 0);
    }
}
