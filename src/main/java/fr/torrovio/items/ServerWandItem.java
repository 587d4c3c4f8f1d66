/*
 * Saves a pointed-at NPC as a server template: the NPC's state is written into a fresh compound
 * through method_5652, stored with the NPC's name through NpcServerSchema.addNpc, and the player
 * gets a translated confirmation naming it. The client side returns method_22430 at once without
 * aiming, as does the server when no NPC is hit.
 */
package fr.torrovio.items;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.ServerNpcTemplate;
import fr.torrovio.util.NpcServerSchema;
import fr.torrovio.util.PositionHelper;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3966;

/**
 * Outil admin : pointer un NPC pour le sauvegarder comme modèle serveur.
 */
public class ServerWandItem extends class_1792 {

    public ServerWandItem() {
        super(new class_1792.class_1793().method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        if (world.field_9236) return class_1271.method_22430(player.method_5998(hand));

        class_239 hit = PositionHelper.getLookingTarget(player, world);
        if (hit instanceof class_3966 entityHit && entityHit.method_17782() instanceof NpcEntity npc) {
            // Sauvegarder le NPC comme modèle
            class_2487 nbt = new class_2487();
            npc.method_5652(nbt);
            String name = npc.getData().getName();

            // Each use adds a new template; nothing here checks whether one with the same name
            // already exists.
            NpcServerSchema.addNpc(new ServerNpcTemplate(name, nbt));

            ((class_3222) player).method_7353(
                    class_2561.method_43469("item.ultimate-npc.server_wand.saved", name), true);
            return class_1271.method_22427(player.method_5998(hand));
        }

        return class_1271.method_22430(player.method_5998(hand));
    }
}
