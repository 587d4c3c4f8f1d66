package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.Launch;

import fr.torrovio.entity.NpcEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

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

    /**
     * A restart: runs a main class (the example, or one that boots the mod as it does) in a new JVM
     * on the same run directory, with the given standard input; gives the lines it printed.
     */
    public static List<String> restart(Class<?> main, String input) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Dstand-in.runDir=" + FabricLoader.getInstance().getGameDir(), main.getName())
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        process.getInputStream().transferTo(out);
        assertEquals(0, process.waitFor());
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** One of the game's items, by its path in the minecraft namespace. */
    public static class_1792 item(String path) {
        return class_7923.field_41178.method_10223(class_2960.method_43902("minecraft", path));
    }

    public static class_2960 id(String path) {
        return class_2960.method_43902(UltimateNPC.MOD_ID, path);
    }
}
