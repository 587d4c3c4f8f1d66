/*
 * Carries an NPC's entity id and two Deal lists, regular and allied, under the id
 * ultimate-npc:npc_deals. Both lists travel inside one NBT compound written after the int id, so
 * decode must read the int first and then the compound, as encode writes them. Each Deal converts
 * itself with writeNbt and fromNbt, and this codec only wraps the results in named lists.
 */
package fr.torrovio.networking;

import fr.torrovio.npc.util.shop.Deal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record NpcDealsPayload(int entityId, List<Deal> deals, List<Deal> alliedDeals) implements class_8710 {

    /**
     * For callers without allied deals. The allied list starts out empty and mutable.
     */
    public NpcDealsPayload(int entityId, List<Deal> deals) {
        this(entityId, deals, new ArrayList<>());
    }

    public static final class_8710.class_9154<NpcDealsPayload> ID = new class_8710.class_9154<>(class_2960.method_43902("ultimate-npc", "npc_deals"));

    public static final class_9139<class_9129, NpcDealsPayload> CODEC = new class_9139<>() {
        @Override
        public NpcDealsPayload decode(class_9129 buf) {
            int entityId = buf.readInt();
            class_2487 nbt = buf.method_10798();
            List<Deal> deals = new ArrayList<>();
            List<Deal> alliedDeals = new ArrayList<>();
            // A null compound or a missing key gives an empty list rather than an error, so decode
            // always returns non-null lists.
            if (nbt != null) {
                if (nbt.method_10545("Deals")) {
                    // Entries are read with element type 10 and converted by Deal.fromNbt, keeping
                    // their order in the list.
                    class_2499 list = nbt.method_10554("Deals", 10);
                    for (int i = 0; i < list.size(); i++)
                        deals.add(Deal.fromNbt(list.method_10602(i)));
                }
                if (nbt.method_10545("AlliedDeals")) {
                    class_2499 list = nbt.method_10554("AlliedDeals", 10);
                    for (int i = 0; i < list.size(); i++)
                        alliedDeals.add(Deal.fromNbt(list.method_10602(i)));
                }
            }
            return new NpcDealsPayload(entityId, deals, alliedDeals);
        }

        @Override
        public void encode(class_9129 buf, NpcDealsPayload v) {
            buf.method_53002(v.entityId());
            class_2487 nbt = new class_2487();
            class_2499 dealList = new class_2499();
            for (Deal d : v.deals()) {
                dealList.add(d.writeNbt());
            }
            // Both keys are written even when a list is empty. A payload built with no deals
            // therefore decodes back to two empty lists.
            nbt.method_10566("Deals", dealList);
            class_2499 alliedList = new class_2499();
            for (Deal d : v.alliedDeals()) {
                alliedList.add(d.writeNbt());
            }
            nbt.method_10566("AlliedDeals", alliedList);
            buf.method_10794(nbt);
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
