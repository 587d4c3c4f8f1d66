/*
 * Carries the NPC entity id and the allied flag needed to open the trade editor on the client.
 * CODEC writes and reads the two fields in declaration order.
 */
package fr.torrovio.screen;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record NpcTradeEditOpenData(int entityId, boolean allied)
{
    public static final class_9139<class_9129, NpcTradeEditOpenData> CODEC = class_9139.method_56435(
            class_9135.field_49675, NpcTradeEditOpenData::entityId,
            class_9135.field_48547, NpcTradeEditOpenData::allied,
            NpcTradeEditOpenData::new
    );
}
