// The example start: plays the Fabric loader's part for the mod on the host stand-in (stubs/).
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Reads fabric.mod.json, calls the mod's "main" and "client" entrypoints, starts the stand-in
 * server on the run directory with one operator player played by the local client, then runs each
 * line of standard input as that player's command and prints what the player is told.
 */
public final class Launch {
    public final MinecraftServer server;
    public final class_310 client;
    public final class_3222 player;

    private Launch(MinecraftServer server, class_310 client, class_3222 player) {
        this.server = server;
        this.client = client;
        this.player = player;
    }

    /** Loads the mod and starts a game on the run directory. */
    public static Launch start(Path runDir) throws Exception {
        System.setProperty("stand-in.runDir", runDir.toString());
        JsonObject mod;
        try (InputStream in = Launch.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name.getAsString())).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        }

        MinecraftServer server = new MinecraftServer(runDir.toFile());
        class_3222 player = server.addPlayer("Player", 4);
        class_310 client = class_310.method_1551();
        server.connect(client, player);
        return new Launch(server, client, player);
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** Runs a command as the player, ticks the server once, and gives what the player was told. */
    public List<String> run(String command) {
        int before = player.getMessages().size();
        server.getCommandManager().execute(player.getCommandSource(), command);
        server.tick();
        List<class_2561> messages = player.getMessages();
        return messages.subList(before, messages.size()).stream().map(class_2561::getString).toList();
    }

    public static void main(String[] args) throws Exception {
        Launch game = start(FabricLoader.getInstance().getGameDir());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            for (String message : game.run(line.strip())) System.out.println(message);
        }
    }
}
