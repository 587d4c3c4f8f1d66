// Stand-in for the Fabric loader's FabricLoader: the game (run) directory, a setting read from
// the system property "stand-in.runDir" (default: ./run, git-ignored).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() {
        return Path.of(System.getProperty("stand-in.runDir", "run")).toAbsolutePath();
    }
}
