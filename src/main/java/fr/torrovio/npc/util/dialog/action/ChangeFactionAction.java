/*
 * Sets a player's reputation in a named faction to a stored value, acting only for class_3222
 * players and only when FactionManager reports the faction. The name and value are stored next to
 * the base action fields. The no-arg constructor, which Action.fromNbt uses, leaves the name null
 * and the value 0 until readNbt fills them.
 */
package fr.torrovio.npc.util.dialog.action;

import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.util.PlayerFactionReputationSchema;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

/**
 * An action that sets the player's reputation in a specific faction.
 * Does nothing if the faction does not exist.
 */
public class ChangeFactionAction extends Action {

    private String factionName;
    private int reputationValue;

    public ChangeFactionAction(boolean executeOnClick, String factionName, int reputationValue) {
        super(executeOnClick, ActionType.CHANGE_FACTION);
        this.factionName = factionName;
        this.reputationValue = reputationValue;
    }

    public ChangeFactionAction() {
        super(false, ActionType.CHANGE_FACTION);
    }

    @Override
    public void execute(class_1657 player) {
        if(player instanceof class_3222 serverPlayer) {
            // Returns before any change when the faction is unknown, so a stored name that no
            // longer matches a faction does nothing.
            if(!FactionManager.hasFaction(this.factionName)) return;
            PlayerFactionReputationSchema.setReputation(serverPlayer, this.factionName, this.reputationValue);
        }
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        // The base keys go first into the same tag, so Action.fromNbt can read actionType from it
        // before this subclass reads its own keys.
        super.writeNbt(nbt);
        nbt.method_10582("factionName", this.factionName);
        nbt.method_10569("reputationValue", this.reputationValue);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        super.readNbt(nbt);
        this.factionName = nbt.method_10558("factionName");
        this.reputationValue = nbt.method_10550("reputationValue");
    }
}
