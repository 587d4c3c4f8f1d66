package fr.torrovio.entity.goal;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.util.PlayerFactionReputationSchema;

import net.minecraft.class_1309;
import net.minecraft.class_1400;
import net.minecraft.class_3222;

/**
 * Goal de ciblage des NPCs - remplace le ciblage vanilla.
 * Utilise la logique de factions pour détecter les cibles.
 * 
 * Logique de ciblage :
 * - Aggressive : cible tout le monde sauf alliés et soi-même
 * - Defensive (avec ennemis) : cible seulement les entités dans la liste d'ennemis
 * - Autre : pas de ciblage
 */
public class NpcTargetGoal extends class_1400<class_1309> {

    private final NpcEntity npc;

    public NpcTargetGoal(NpcEntity npc) {
        // The last argument is null, and the faction filter is attached just below instead.
        super(npc, class_1309.class, 10, true, false, null);
        this.npc = npc;
        // Filtrer les cibles avec la logique de factions
        field_6642 = field_6642.method_18420(this::shouldTarget);
    }

    /**
     * Decides for each candidate. Aggressive is tested before defensive, so a faction that is both
     * follows the aggressive rules. Anything not matched below is not targeted.
     */
    private boolean shouldTarget(class_1309 target) {
        // Coté client, pas d'IA serveur
        if (npc.method_37908().field_9236) {
            return false;
        }

        // Ne pas se cibler soi-même
        if (target == npc) {
            return false;
        }

        String factionName = npc.getData().getFaction();
        Faction faction = FactionManager.getFactionByUnlocalizedName(factionName);
        if (faction == null) {
            return false;
        }

        if (faction.isAggressive()) {
            // Aggressive : cibler tout le monde sauf les alliés
            if (target instanceof class_3222 serverPlayer) {
                return !PlayerFactionReputationSchema.isInvulnerable(serverPlayer, factionName);
            }
            // Any NPC whose faction is not an ally is targeted, including NPCs of the same faction
            // unless areAllies covers that.
            if (target instanceof NpcEntity targetNpc) {
                String targetFaction = targetNpc.getData().getFaction();
                // Ne pas cibler les alliés
                return !FactionManager.areAllies(factionName, targetFaction);
            }
            // Autres entités vivantes : mobs, animaux, etc.
            return true;
        }

        // Defensive NPCs attack only listed enemy NPCs and players who count as enemies. Mobs,
        // animals and other living entities fall through to false.
        if (faction.isDefensive() && !faction.getEnemies().isEmpty()) {
            // Defensive avec ennemis : cibler uniquement dans la liste d'ennemis
            if (target instanceof NpcEntity targetNpc) {
                String targetFaction = targetNpc.getData().getFaction();
                return FactionManager.areEnnemies(factionName, targetFaction);
            } else if(target instanceof class_3222 serverPlayer) {
                return PlayerFactionReputationSchema.isEnemy(serverPlayer, factionName);
            }
        }

        // Autre faction ou défensive sans ennemis : ne cible pas
        return false;
    }

    /**
     * Repeats the faction gate of shouldTarget, so super.method_6264() is never reached for
     * factions that cannot target.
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

        // Pour defensive : ne cibler que si la liste d'ennemis est non vide
        if (faction.isAggressive() || faction.isDefensive() && !faction.getEnemies().isEmpty()) {
            return super.method_6264();
        }

        // Autre faction ou defensive sans ennemis : ne cible pas
        return false;
    }
}
