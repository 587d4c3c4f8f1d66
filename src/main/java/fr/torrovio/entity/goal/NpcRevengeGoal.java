package fr.torrovio.entity.goal;

import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.faction.Faction;
import fr.torrovio.npc.util.faction.FactionManager;

import net.minecraft.class_1399;

/**
 * Goal de défense (vengeance) pour les NPCs de faction defensive.
 */
public class NpcRevengeGoal extends class_1399 {

    private final NpcEntity npc;

    public NpcRevengeGoal(NpcEntity npc) {
        super(npc);
        this.npc = npc;
    }

    /**
     * Only defensive factions use this goal, so an aggressive faction that is not also defensive
     * never starts it. The client side and unknown faction names are refused before that.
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

        // Seuls les NPCs de faction defensive utilisent la vengeance
        if (!faction.isDefensive()) {
            return false;
        }

        return super.method_6264();
    }
}
