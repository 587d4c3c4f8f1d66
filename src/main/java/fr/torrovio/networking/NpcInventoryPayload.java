/*
 * Carries one NPC's loot data and six equipment stacks under ultimatenpc:npc_inventory. The wire
 * form is the int entity id, then what NpcInventoryData.writeBuf emits, then six optional stacks
 * in the order head, chest, legs, feet, mainHand, offHand. decode depends on Java evaluating
 * constructor arguments left to right to read the stacks back in that order. getEquipStack gives
 * index access to the same six stacks.
 */
package fr.torrovio.networking;

import fr.torrovio.npc.util.NpcInventoryData;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record NpcInventoryPayload(
        int entityId,
        NpcInventoryData lootData,
        class_1799 head,
        class_1799 chest,
        class_1799 legs,
        class_1799 feet,
        class_1799 mainHand,
        class_1799 offHand
) implements class_8710 {

    /**
     * The array has six slot constants, the same count as the cases in getEquipStack.
     */
    public static final class_1304[] EQUIP_ORDER = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172,
            class_1304.field_6166, class_1304.field_6173, class_1304.field_6171
    };

    /**
     * The namespace is ultimatenpc, not the ultimate-npc of the deals, dialog and quest payloads.
     * The id is built with the class_2960 constructor rather than method_43902.
     */
    public static final class_8710.class_9154<NpcInventoryPayload> ID =
            new class_8710.class_9154<>(new class_2960("ultimatenpc", "npc_inventory"));

    public static final class_9139<class_9129, NpcInventoryPayload> CODEC =
            new class_9139<>() {
                @Override
                public NpcInventoryPayload decode(class_9129 buf) {
                    int entityId = buf.readInt();
                    // NpcInventoryData fills itself from the buffer. It must read exactly what
                    // writeBuf wrote, or the stack reads that follow start at the wrong position.
                    NpcInventoryData loot = new NpcInventoryData();
                    loot.readBuf(buf);
                    return new NpcInventoryPayload(entityId, loot,
                            readOptionalStack(buf), readOptionalStack(buf),
                            readOptionalStack(buf), readOptionalStack(buf),
                            readOptionalStack(buf), readOptionalStack(buf));
                }

                @Override
                public void encode(class_9129 buf, NpcInventoryPayload v) {
                    buf.method_53002(v.entityId());
                    v.lootData().writeBuf(buf);
                    writeOptionalStack(buf, v.head());
                    writeOptionalStack(buf, v.chest());
                    writeOptionalStack(buf, v.legs());
                    writeOptionalStack(buf, v.feet());
                    writeOptionalStack(buf, v.mainHand());
                    writeOptionalStack(buf, v.offHand());
                }
            };

    private static void writeOptionalStack(class_9129 buf, class_1799 stack) {
        // A boolean flag comes before each stack. A null or empty stack writes only false, and
        // reading false gives field_8037, so a null head, for example, decodes as field_8037, not
        // null.
        boolean present = stack != null && !stack.method_7960();
        buf.method_52964(present);
        if (present) class_1799.field_48349.encode(buf, stack);
    }

    private static class_1799 readOptionalStack(class_9129 buf) {
        return buf.readBoolean() ? class_1799.field_48349.decode(buf) : class_1799.field_8037;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /** Returns the equipped item for the given slot index (0=head … 5=offhand). */
    public class_1799 getEquipStack(int index) {
        // An index outside 0 to 5, such as 6 or -1, returns field_8037 instead of throwing.
        return switch (index) {
            case 0 -> head();
            case 1 -> chest();
            case 2 -> legs();
            case 3 -> feet();
            case 4 -> mainHand();
            case 5 -> offHand();
            default -> class_1799.field_8037;
        };
    }
}
