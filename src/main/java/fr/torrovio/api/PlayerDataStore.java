package fr.torrovio.api;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.torrovio.schema.SchemaManager;
import fr.torrovio.schema.VariableDefinition;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2522;
import net.minecraft.class_3222;

/**
 * Per-player variables, keyed by the player's UUID and kept as one NBT file per player under the
 * game directory (ultimate-npc/players/&lt;uuid&gt;.snbt). Values are rebuilt through the
 * TypeRegistry type of their registered variable.
 */
public final class PlayerDataStore {
    /**
     * Each player's data, read on first use and written back on every setData.
     */
    private static final Map<UUID, class_2487> PLAYERS = new HashMap<>();

    private PlayerDataStore() {}

    /**
     * A new list of the stored values, or defaultValue itself when nothing is stored or the
     * variable is not registered.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(class_3222 player, String variable, List<T> defaultValue) {
        class_2487 data = load(player.method_5667());
        VariableDefinition definition = SchemaManager.getVariable(variable);
        if (definition == null || !data.method_10545(variable)) return defaultValue;

        class_2499 stored = data.method_10554(variable, 10);
        List<T> list = new ArrayList<>();
        for (int i = 0; i < stored.size(); i++) {
            ICustomDataType value = TypeRegistry.create(definition.getTypeName());
            value.readNbt(stored.method_10602(i));
            list.add((T) value);
        }
        return list;
    }

    /**
     * Stores the whole list for this player, replacing what was there, and writes the file.
     */
    public static void setData(class_3222 player, String variable, List<? extends ICustomDataType> value) {
        class_2499 list = new class_2499();
        for (ICustomDataType element : value) {
            class_2487 nbt = new class_2487();
            element.writeNbt(nbt);
            list.add(nbt);
        }
        UUID uuid = player.method_5667();
        class_2487 data = load(uuid);
        data.method_10566(variable, list);
        save(uuid, data);
    }

    private static Path file(UUID uuid) {
        return FabricLoader.getInstance().getGameDir().resolve("ultimate-npc").resolve("players").resolve(uuid + ".snbt");
    }

    private static class_2487 load(UUID uuid) {
        return PLAYERS.computeIfAbsent(uuid, id -> {
            Path file = file(id);
            if (!Files.isRegularFile(file)) return new class_2487();
            try {
                return class_2522.method_10718(Files.readString(file, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + file, e);
            } catch (CommandSyntaxException e) {
                throw new IllegalStateException("Bad player data in " + file + ": " + e.getMessage(), e);
            }
        });
    }

    private static void save(UUID uuid, class_2487 data) {
        Path file = file(uuid);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, data.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write " + file, e);
        }
    }
}
