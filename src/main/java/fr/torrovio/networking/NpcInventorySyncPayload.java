/*
 * Sends one NPC's NpcInventoryData, keyed by entity id, under ultimatenpc:npc_inventory_sync,
 * without the six equipment stacks that NpcInventoryPayload adds. The client receiver stores
 * lootData in ClientInventoryCache under entityId.
 */
package fr.torrovio.networking;

import fr.torrovio.npc.util.NpcInventoryData;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record NpcInventorySyncPayload(
        int entityId,
        NpcInventoryData lootData
) implements class_8710 {

    public static final class_8710.class_9154<NpcInventorySyncPayload> ID =
            new class_8710.class_9154<>(new class_2960("ultimatenpc", "npc_inventory_sync"));

    public static final class_9139<class_9129, NpcInventorySyncPayload> CODEC =
            new class_9139<>() {
                @Override
                public NpcInventorySyncPayload decode(class_9129 buf) {
                    int entityId = buf.readInt();
                    // The int id comes first. A new NpcInventoryData then reads its own fields
                    // from the rest of the buffer, in the same order encode writes them.
                    NpcInventoryData loot = new NpcInventoryData();
                    loot.readBuf(buf);
                    return new NpcInventorySyncPayload(entityId, loot);
                }

                @Override
                public void encode(class_9129 buf, NpcInventorySyncPayload v) {
                    buf.method_53002(v.entityId());
                    v.lootData().writeBuf(buf);
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
