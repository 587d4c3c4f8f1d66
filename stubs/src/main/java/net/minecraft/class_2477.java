// Stand-in for Minecraft's Language (class_2477): en_us translations read from every
// assets/<namespace>/lang/en_us.json in the class path's folders.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
    private static Map<String, String> translations;

    private class_2477() {}

    /** The English text for a key, or the key itself when none is known. */
    public static synchronized String translate(String key) {
        if (translations == null) translations = load();
        return translations.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try {
            Enumeration<URL> roots = class_2477.class.getClassLoader().getResources("assets");
            for (URL root : Collections.list(roots)) {
                // For a root inside a jar, no file system is open for its URI, so Path.of throws
                // and loading fails with the IllegalStateException below; the game reads jar
                // language files through its resource manager.
                readAll(Path.of(root.toURI()), map);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return map;
    }

    private static void readAll(Path assets, Map<String, String> map) throws IOException {
        try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(assets)) {
            for (Path ns : namespaces) {
                Path lang = ns.resolve("lang/en_us.json");
                if (!Files.isRegularFile(lang)) continue;
                try (Reader reader = new InputStreamReader(Files.newInputStream(lang), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
    }
}
