package fr.torrovio;

import example.Launch;

import java.nio.file.Files;

import net.minecraft.class_2960;
import net.minecraft.class_3218;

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

    public static class_2960 id(String path) {
        return class_2960.method_43902(UltimateNPC.MOD_ID, path);
    }
}
