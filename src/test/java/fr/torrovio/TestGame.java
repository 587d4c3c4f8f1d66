package fr.torrovio;

import example.Launch;

import fr.torrovio.entity.NpcEntity;

import java.nio.file.Files;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Boots the mod as the example does, once per test class (each class runs in its own JVM), on a
 * fresh run directory.
 */
public final class TestGame {
    private static Launch game;

    private TestGame() {}

    public static Launch get() throws Exception {
        if (game == null) game = Launch.start(Files.createTempDirectory("ultimate-npc-test"));
        return game;
    }

    public static class_3218 world() throws Exception {
        return get().server.method_30002();
    }

    /** An NPC placed on the floor, after one server tick (so it has its name and the client its copy). */
    public static NpcEntity spawnNpc(String name, double x, double z) throws Exception {
        NpcEntity npc = new NpcEntity(UltimateNPC.NPC, world());
        npc.getData().setName(name);
        npc.method_5814(x, 0, z);
        world().method_8649(npc);
        get().server.tick();
        return npc;
    }

    /** The player, holding the stack in the main hand, right-clicks with it. */
    public static class_1271<class_1799> use(class_1799 stack) throws Exception {
        class_3222 player = get().player;
        player.method_5673(class_1304.field_6173, stack);
        return stack.method_7909().method_7836(world(), player, class_1268.field_5808);
    }

    public static class_2960 id(String path) {
        return class_2960.method_43902(UltimateNPC.MOD_ID, path);
    }
}
