package fr.torrovio.entity.goal;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;

import net.minecraft.class_1374;

/**
 * Goal permettant à un NPC de fuir quand il est en panique et
 * n'est PAS aggressive ni defensive.
 */
public class NpcFleeGoal extends class_1374 {

    private final NpcEntity npc;

    public NpcFleeGoal(NpcEntity npc, double speed) {
        super(npc, speed);
        this.npc = npc;
    }

    /**
     * Refuses on the client, for an unknown faction name, and for aggressive or defensive
     * factions. Only after those checks does super.method_6264() decide. The faction is looked up
     * on every check, so a faction change applies at the next check.
     */
    @Override
    public boolean method_6264() {
        // Coté client, pas d'IA serveur
        if (npc.method_37908().field_9236) {
            return false;
        }

        String factionName = npc.getData().getFaction();
        Faction faction = FactionManager.getFactionByUnlocalizedName(factionName);
        if (faction == null) {
            return false;
        }

        // Seuls les NPCs non-aggressive et non-defensive fuient
        if (faction.isAggressive() || faction.isDefensive()) {
            return false;
        }

        return super.method_6264();
    }

    @Override
    public void method_6269() {
        super.method_6269();
        // Activer le sprint si le NPC peut sprinter
        if (npc.canNpcSprint()) {
            npc.method_5728(true);
        }
    }

    @Override
    public void method_6270() {
        // Sprint is cleared even when canNpcSprint() was false and it was never set.
        super.method_6270();
        // Désactiver le sprint quand le NPC arrête de fuir
        npc.method_5728(false);
    }
}
