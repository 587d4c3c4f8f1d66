/*
 * Client-side registry of custom NPC textures, grouped by variant and then by texture name.
 * Textures arrive as PNG bytes, are decoded, registered with the game's texture manager under an
 * id built from variant and name, and cached. It also keeps per-variant lists of available names
 * and notifies listeners when a list changes.
 */
package fr.torrovio.render;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class NpcTextureManager {

    /**
     * NpcRenderer sets this just before a dummy draw and always removes it afterwards.
     */
    public static final ThreadLocal<class_2960> CURRENT_TEXTURE_OVERRIDE = new ThreadLocal<>();

    private static final Map<String, Map<String, class_2960>> CACHE = new HashMap<>();
    private static final Map<String, List<String>> AVAILABLE = new HashMap<>();
    private static final List<Consumer<String>> LIST_LISTENERS = new ArrayList<>();

    private NpcTextureManager() {}

    public static class_2960 getCachedTexture(String variant, String name) {
        // "default" and null names never map to a texture, so callers fall back to the built-in
        // skin.
        if (name == null || "default".equals(name)) return null;
        Map<String, class_2960> variantCache = CACHE.get(variant);
        return variantCache == null ? null : variantCache.get(name);
    }

    public static class_2960 getOrLoadTexture(String variant, String name) {
        return getCachedTexture(variant, name); 
    }

    /**
     * An unknown variant gives a fresh list holding just "default"; a known one gives a copy, so
     * callers may change the result freely.
     */
    public static List<String> getAvailableTextureNames(String variant) {
        List<String> list = AVAILABLE.get(variant);
        if (list == null) {
            List<String> def = new ArrayList<>();
            def.add("default");
            return def;
        }
        return new ArrayList<>(list);
    }

    public static class_2960 registerTextureFromBytes(String variant, String name, byte[] pngBytes) {
        if (name == null || "default".equals(name) || pngBytes == null) return null;

        Map<String, class_2960> variantCache = CACHE.computeIfAbsent(variant, k -> new HashMap<>());

        class_2960 existing = variantCache.get(name);
        // An earlier texture with the same name is destroyed and dropped first, so the new one can
        // reuse its id.
        if (existing != null) {
            class_310.method_1551().method_1531().method_4615(existing);
            variantCache.remove(name);
        }

        try (ByteArrayInputStream bais = new ByteArrayInputStream(pngBytes)) {
            class_1011 image = class_1011.method_4309(bais);
            class_1043 texture = new class_1043(image);
            // ':' and '/' in the variant become '_', e.g. "minecraft:zombie" gives the path
            // npc_custom/minecraft_zombie/ followed by the name.
            String safeVariant = variant.replace(':', '_').replace('/', '_');
            class_2960 id = new class_2960("ultimate-npc", "npc_custom/" + safeVariant + "/" + name);
            class_310.method_1551().method_1531().method_4616(id, texture);
            variantCache.put(name, id);
            return id;
        } catch (Exception e) {
            System.err.println("[UltimateNPC] Impossible de decoder la texture recue : " + variant + "/" + name);
            e.printStackTrace();
            return null;
        }
    }

    public static void setAvailableTextureNames(String variant, List<String> names) {
        AVAILABLE.put(variant, new ArrayList<>(names));
        for (Consumer<String> l : LIST_LISTENERS) l.accept(variant);
    }

    public static void addListListener(Consumer<String> listener) {
        LIST_LISTENERS.add(listener);
    }

    public static void removeListListener(Consumer<String> listener) {
        LIST_LISTENERS.remove(listener);
    }

    public static void invalidateCache(String variant) {
        // Removes the variant's map and destroys each texture in it; the names in AVAILABLE stay.
        Map<String, class_2960> variantCache = CACHE.remove(variant);
        if (variantCache != null) {
            for (class_2960 id : variantCache.values()) {
                class_310.method_1551().method_1531().method_4615(id);
            }
        }
    }
}
