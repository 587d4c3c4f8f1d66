/*
 * Client-to-server record holding one faction's internal name, display name, two flags and its
 * ally and enemy name lists. CODEC writes the fields in a fixed order and decode reads them back
 * in that same order, so a new field must be added to both at the same position. method_56479
 * returns ID, which ModMessages uses to register CODEC and route this payload to its receiver.
 */
package fr.torrovio.networking;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** C2S: client creates or updates a faction being edited in the editor. */
public record FactionCreatePayload(String unlocalizedName, String name, boolean aggressive, boolean defensive,
                                   List<String> allies, List<String> enemies) implements class_8710 {
    public static final class_9154<FactionCreatePayload> ID =
            new class_9154<>(new class_2960("ultimate-npc", "faction_create"));

    public static final class_9139<class_9129, FactionCreatePayload> CODEC = new class_9139<class_9129, FactionCreatePayload>() {
        public FactionCreatePayload decode(class_9129 buf) {
            String unlocalized = buf.method_19772();
            String name = buf.method_19772();
            boolean aggressive = buf.readBoolean();
            boolean defensive = buf.readBoolean();
            // Each list is preceded by its count, e.g. allies [a, b] travel as 2, a, b; the loop
            // reads exactly that many strings.
            int allyCount = buf.readInt();
            // Decoded lists are new ArrayLists, so receivers may modify them.
            List<String> allies = new ArrayList<>();
            for (int i = 0; i < allyCount; i++) allies.add(buf.method_19772());
            int enemyCount = buf.readInt();
            List<String> enemies = new ArrayList<>();
            for (int i = 0; i < enemyCount; i++) enemies.add(buf.method_19772());
            return new FactionCreatePayload(unlocalized, name, aggressive, defensive, allies, enemies);
        }

        public void encode(class_9129 buf, FactionCreatePayload v) {
            buf.method_10814(v.unlocalizedName());
            buf.method_10814(v.name());
            buf.method_52964(v.aggressive());
            buf.method_52964(v.defensive());
            buf.method_53002(v.allies().size());
            for (String a : v.allies()) buf.method_10814(a);
            buf.method_53002(v.enemies().size());
            for (String e : v.enemies()) buf.method_10814(e);
        }
    };

    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
