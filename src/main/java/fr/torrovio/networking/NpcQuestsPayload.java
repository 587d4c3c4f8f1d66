/*
 * Sends one NPC's Quest list under the id ultimate-npc:npc_quests. On the wire this is the int
 * entity id followed by one NBT compound with a "Quests" list, and decode reads them in that
 * order.
 */
package fr.torrovio.networking;

import fr.torrovio.npc.util.quest.Quest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record NpcQuestsPayload(int entityId, List<Quest> quests) implements class_8710 {

    public static final class_8710.class_9154<NpcQuestsPayload> ID = new class_8710.class_9154<>(class_2960.method_43902("ultimate-npc", "npc_quests"));

    public static final class_9139<class_9129, NpcQuestsPayload> CODEC = new class_9139<>() {
        @Override
        public NpcQuestsPayload decode(class_9129 buf) {
            int entityId = buf.readInt();
            class_2487 nbt = buf.method_10798();
            List<Quest> quests = new ArrayList<>();
            // A null compound or a missing "Quests" key decodes to an empty list. Otherwise each
            // element of type 10 becomes one Quest, in list order.
            if (nbt != null && nbt.method_10545("Quests")) {
                class_2499 list = nbt.method_10554("Quests", 10);
                for (int i = 0; i < list.size(); i++) {
                    // Each Quest is built empty with its no-argument constructor and then filled
                    // in place by readNbt from the list entry.
                    Quest q = new Quest();
                    q.readNbt(list.method_10602(i));
                    quests.add(q);
                }
            }
            return new NpcQuestsPayload(entityId, quests);
        }

        @Override
        public void encode(class_9129 buf, NpcQuestsPayload v) {
            buf.method_53002(v.entityId());
            class_2487 nbt = new class_2487();
            class_2499 list = new class_2499();
            for (Quest q : v.quests()) {
                class_2487 questNbt = new class_2487();
                q.writeNbt(questNbt);
                list.add(questNbt);
            }
            // "Quests" is written even when empty, so zero quests round-trip to an empty list.
            nbt.method_10566("Quests", list);
            buf.method_10794(nbt);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
