/*
 * Finds PNG textures under the server's run directory, in a folder chosen by a variant of the form
 * namespace:path, and reads one by name. Both public methods resolve that folder through
 * getVariantFolder, and texture names are file names without the .png suffix.
 */
package fr.torrovio.npc.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public final class NpcTextureStore {

    /**
     * 262,144 bytes is 256 KiB; readTexture skips any larger file.
     */
    public static final int MAX_TEXTURE_BYTES = 262_144;

    private NpcTextureStore() {}

    public static List<String> listTextures(MinecraftServer server, String variant) {
        List<String> names = new ArrayList<>();
        // The name default always comes first, even when the folder is missing.
        names.add("default");
        File folder = getVariantFolder(server, variant);
        if (folder == null || !folder.isDirectory()) return names;

        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));
        if (files == null) return names;
        Arrays.sort(files);
        for (File f : files) {
            String n = f.getName();
            // Drops the last four characters, the .png suffix in any letter case, so Steve.PNG is
            // listed as Steve.
            names.add(n.substring(0, n.length() - 4));
        }
        return names;
    }

    public static byte[] readTexture(MinecraftServer server, String variant, String textureName) {
        // Returns null for the default name, a missing file, an oversized file or a read error.
        if (textureName == null || "default".equals(textureName)) return null;
        File file = getTextureFile(server, variant, textureName);
        if (file == null || !file.isFile()) return null;
        if (file.length() > MAX_TEXTURE_BYTES) {
            System.err.println("[UltimateNPC] Texture trop volumineuse, ignoree : " + file.getAbsolutePath());
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            System.err.println("[UltimateNPC] Impossible de lire la texture : " + file.getAbsolutePath());
            return null;
        }
    }

    private static File getVariantFolder(MinecraftServer server, String variant) {
        if (server == null || variant == null) return null;
        // Splits at the first colon only, so mod:villager resolves to npc/mod/villager under the
        // run directory, and a variant without a colon gives null.
        String[] parts = variant.split(":", 2);
        if (parts.length < 2) return null;
        File runDir = server.method_3831();
        return new File(runDir, "npc/" + sanitize(parts[0]) + "/" + sanitize(parts[1]));
    }

    private static File getTextureFile(MinecraftServer server, String variant, String textureName) {
        File folder = getVariantFolder(server, variant);
        if (folder == null) return null;
        // The extension is matched without regard to case, as listTextures lists it.
        String name = sanitize(textureName);
        File[] files = folder.listFiles((dir, n) -> n.toLowerCase().endsWith(".png") && n.substring(0, n.length() - 4).equals(name));
        // If no listed file matches, this falls back to name.png, which readTexture then checks
        // with isFile.
        return files != null && files.length > 0 ? files[0] : new File(folder, name + ".png");
    }

    private static String sanitize(String s) {
        // Replaces .. before slashes, so a/../b becomes a/_/b and then a___b.
        return s.replace("..", "_").replace('/', '_').replace('\\', '_');
    }
}
