/*
 * Server-to-client record carrying the full faction list inside one NBT compound. encode writes
 * each Faction into its own sub-compound via writeNbt and stores them all under the "Factions"
 * key; decode creates a new Faction per entry and fills it with readNbt, keeping list order. An
 * empty list still sends a compound holding an empty list.
 */
package fr.torrovio.networking;

import fr.torrovio.npc.util.faction.Faction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** S2C: full list of factions. */
public record FactionListSyncPayload(List<Faction> factions) implements class_8710 {
    public static final class_9154<FactionListSyncPayload> ID =
            new class_9154<>(class_2960.method_43902("ultimate-npc", "faction_list_sync"));

    public static final class_9139<class_9129, FactionListSyncPayload> CODEC = new class_9139<class_9129, FactionListSyncPayload>() {
        public FactionListSyncPayload decode(class_9129 buf) {
            class_2487 nbt = buf.method_10798();
            List<Faction> factions = new ArrayList<>();
            // A null compound or one without the key decodes to an empty list instead of failing.
            if (nbt != null && nbt.method_10545("Factions")) {
                class_2499 list = nbt.method_10554("Factions", 10);
                for (int i = 0; i < list.size(); i++) {
                    Faction f = new Faction();
                    f.readNbt(list.method_10602(i));
                    factions.add(f);
                }
            }
            return new FactionListSyncPayload(factions);
        }

        public void encode(class_9129 buf, FactionListSyncPayload v) {
            class_2487 nbt = new class_2487();
            class_2499 list = new class_2499();
            for (Faction f : v.factions()) {
                class_2487 sub = new class_2487();
                f.writeNbt(sub);
                list.add(sub);
            }
            // The list is stored even when empty, so decode always finds the key in a payload
            // written by encode.
            nbt.method_10566("Factions", list);
            buf.method_10794(nbt);
        }
    };

    public class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
