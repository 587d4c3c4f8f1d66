package fr.torrovio.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.torrovio.api.IJsonSerializable;
import fr.torrovio.schema.ServerSchemaManager;
import fr.torrovio.schema.ServerVariableDefinition;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Server-wide data, one JSON file per mod id under the game directory
 * (ultimate-npc/server/&lt;mod id&gt;.json), holding each schema's variables. Elements are written
 * with toJson and rebuilt with the registered element factory and fromJson.
 */
public final class ServerDataStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The file contents by mod id, read on first use and written back on every setData.
     */
    private static final Map<String, JsonObject> FILES = new HashMap<>();

    private ServerDataStore() {}

    /**
     * A fresh mutable list, never null: the stored elements, or the registered default while
     * nothing is stored. A variable that is not registered gives an empty list, since its elements
     * cannot be built.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(String modId, String schema, String variable) {
        List<T> list = new ArrayList<>();
        ServerVariableDefinition definition = ServerSchemaManager.get(modId, schema);
        if (definition == null || !definition.getName().equals(variable)) return list;

        JsonObject schemaData = load(modId).getAsJsonObject(schema);
        JsonElement stored = schemaData != null ? schemaData.get(variable) : null;
        if (stored == null) {
            if (definition.getDefaultValue() instanceof List<?> defaults) list.addAll((List<T>) defaults);
            return list;
        }
        for (JsonElement element : stored.getAsJsonArray()) {
            Object value = definition.getElementFactory().get();
            ((IJsonSerializable) value).fromJson(element.getAsJsonObject());
            list.add((T) value);
        }
        return list;
    }

    /**
     * Stores the whole list, replacing what was there, and writes the file.
     */
    public static <T> void setData(String modId, String schema, String variable, List<T> value) {
        JsonArray array = new JsonArray();
        for (T element : value) array.add(((IJsonSerializable) element).toJson());

        JsonObject data = load(modId);
        if (!data.has(schema)) data.add(schema, new JsonObject());
        data.getAsJsonObject(schema).add(variable, array);
        save(modId, data);
    }

    private static Path file(String modId) {
        return FabricLoader.getInstance().getGameDir().resolve("ultimate-npc").resolve("server").resolve(modId + ".json");
    }

    private static JsonObject load(String modId) {
        return FILES.computeIfAbsent(modId, id -> {
            Path file = file(id);
            if (!Files.isRegularFile(file)) return new JsonObject();
            try {
                return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + file, e);
            }
        });
    }

    private static void save(String modId, JsonObject data) {
        Path file = file(modId);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(data), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write " + file, e);
        }
    }
}
