/*
 * Lets a player copy an NPC and place copies of it. The first use on an NPC stores that NPC's
 * saved data in the stack's custom data component; once data is stored, each use on a block whose
 * state fails method_26215 spawns a new NPC built from that data. Nothing here removes the stored
 * data, so one stack keeps producing clones and no longer picks up another NPC. Both branches
 * report success on either side, but only the server writes the data or spawns.
 */
package fr.torrovio.items;

import fr.torrovio.UltimateNPC;
import fr.torrovio.entity.NpcEntity;
import fr.torrovio.util.PositionHelper;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class NpcClonerItem extends class_1792 {
    /**
     * Keys inside the custom data compound: CLONE_KEY holds the NPC's full saved data,
     * CLONE_NAME_KEY its name for the tooltip.
     */
    private static final String CLONE_KEY = "ClonedNpc";
    private static final String CLONE_NAME_KEY = "ClonedNpcName";

    public NpcClonerItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_239 hitResult = PositionHelper.getLookingTarget(player, world);
        class_1799 stack = player.method_5998(hand);
        class_2487 stored = readClonedNpc(stack);

        if (stored == null) {
            if (hitResult instanceof class_3966 entityHit
                    && entityHit.method_17782() instanceof NpcEntity npcEntity) {
                if (!world.field_9236) {
                    writeClonedNpc(stack, npcEntity);
                }
                return class_1271.method_22427(stack);
            }
        } else {
            if (hitResult instanceof class_3965 blockHit
                    && !world.method_8320(blockHit.method_17777()).method_26215()) {
                if (!world.field_9236) {
                    NpcEntity clone = new NpcEntity(UltimateNPC.NPC, world);
                    clone.method_5749(stored);
                    // Position is set after loading so the hit point, raised by half a block,
                    // replaces any position carried by the stored data.
                    clone.method_5814(
                            hitResult.method_17784().field_1352,
                            hitResult.method_17784().field_1351 + 0.5,
                            hitResult.method_17784().field_1350);
                    world.method_8649(clone);
                }
                return class_1271.method_22427(stack);
            }
        }

        // Falls through to the default use when the target does not match the current phase, for
        // example aiming at a block while nothing is stored.
        return super.method_7836(world, player, hand);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        class_9279 component = stack.method_57824(class_9334.field_49628);
        if (component == null) return;
        class_2487 nbt = component.method_57461();
        if (nbt.method_10545(CLONE_NAME_KEY)) {
            tooltip.add(class_2561.method_43470(nbt.method_10558(CLONE_NAME_KEY)));
        }
    }

    private static class_2487 readClonedNpc(class_1799 stack) {
        class_9279 component = stack.method_57824(class_9334.field_49628);
        if (component == null) return null;
        class_2487 nbt = component.method_57461();
        if (!nbt.method_10545(CLONE_KEY)) return null;
        return nbt.method_10562(CLONE_KEY);
    }

    private static void writeClonedNpc(class_1799 stack, NpcEntity npc) {
        class_2487 npcNbt = new class_2487();
        npc.method_5652(npcNbt);
        class_9279 existing = stack.method_57824(class_9334.field_49628);
        // Existing custom data is kept and only the two keys are overwritten, so other entries on
        // the stack survive.
        class_2487 combined = existing != null ? existing.method_57461() : new class_2487();
        combined.method_10566(CLONE_KEY, npcNbt);
        combined.method_10582(CLONE_NAME_KEY, npc.getData().getName());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(combined));
    }

}
