package fr.torrovio.entity.goal;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;

import net.minecraft.class_1366;

/**
 * Goal permettant à un NPC d'attaquer sa cible
 * quand sa faction est aggressive ou defensive.
 */
public class NpcMeleeAttackGoal extends class_1366 {

    private final NpcEntity npc;

    public NpcMeleeAttackGoal(NpcEntity npc, double speed, boolean pauseWhenMobIdle) {
        super(npc, speed, pauseWhenMobIdle);
        this.npc = npc;
    }

    /**
     * This is the exact opposite of the NpcFleeGoal faction test. For a known faction on the
     * server, at most one of the two goals can pass its own checks.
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

        // Seuls aggressive et defensive attaquent
        if (!faction.isAggressive() && !faction.isDefensive()) {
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
        // Sprint is cleared regardless of canNpcSprint(), so a sprint set elsewhere also ends
        // here.
        super.method_6270();
        // Désactiver le sprint quand le NPC arrête d'attaquer
        npc.method_5728(false);
    }
}
