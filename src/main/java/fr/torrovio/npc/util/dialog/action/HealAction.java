/*
 * Passes the stored amount to player.method_6025 when executed, and stores it under the amount key
 * next to the base fields. The no-arg constructor leaves the amount at 0 until readNbt fills it.
 */
package fr.torrovio.npc.util.dialog.action;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

/**
 * An action that heals the player by a configurable amount.
 */
public class HealAction extends Action {

    private float amount;

    public HealAction(boolean executeOnClick, float amount) {
        super(executeOnClick, ActionType.HEAL);
        this.amount = amount;
    }

    public HealAction() {
        super(false, ActionType.HEAL);
    }

    @Override
    public void execute(class_1657 player) {
        player.method_6025(this.amount);
    }

    @Override
    public void writeNbt(class_2487 nbt) {
        super.writeNbt(nbt);
        nbt.method_10548("amount", this.amount);
    }

    @Override
    public void readNbt(class_2487 nbt) {
        super.readNbt(nbt);
        this.amount = nbt.method_10583("amount");
    }
}
