/*
 * Holds only the player's 27 main slots and 9 hotbar slots for the trade screen, and keeps the NPC
 * entity id that trade requests are sent with. Shift-click moves a stack from the main grid to the
 * hotbar or back.
 */
package fr.torrovio.screen;

import fr.torrovio.UltimateNPC;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * The container used by NpcTradeScreen — exposes only the player inventory so
 * the player can click items freely inside the screen.
 * Deal interaction is done through a separate custom mouse handler in NpcTradeScreen
 * that sends NpcTradeRequestPayload directly to the server.
 */
public class NpcTradeScreenHandler extends class_1703
{
    /**
     * These coordinates are used directly, without the +1 offset the edit handlers add. The main
     * rows fall at y 116, 134 and 152, and the hotbar at y 174.
     */
    private static final int INV_ITEM_X    = 28;
    private static final int INV_ITEM_Y    = 116;
    private static final int HOTBAR_ITEM_Y = 174;
    private static final int SLOT_STEP     = 18;

    private final int entityId;

    public NpcTradeScreenHandler(int syncId, class_1661 playerInv, int entityId)
    {
        super(UltimateNPC.NPC_TRADE_HANDLER, syncId);
        this.entityId = entityId;

        for (int row = 0; row < 3; row++)
        {
            for (int col = 0; col < 9; col++)
            {
                // Handler indices 0–26 map to player inventory 9–35, and 27–35 map to hotbar 0–8.
                // The 27 threshold in method_7601 relies on this mapping.
                this.method_7621(new class_1735(playerInv, 9 + row * 9 + col, INV_ITEM_X + col * SLOT_STEP, INV_ITEM_Y + row * SLOT_STEP));
            }
        }

        for (int col = 0; col < 9; col++)
        {
            this.method_7621(new class_1735(playerInv, col, INV_ITEM_X + col * SLOT_STEP, HOTBAR_ITEM_Y));
        }
    }

    public int getEntityId()
    {
        return this.entityId;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex)
    {
        class_1735 slot = this.field_7761.get(slotIndex);
        if (!slot.method_7681()) return class_1799.field_8037;

        class_1799 stack = slot.method_7677();
        class_1799 copy  = stack.method_7972();

        // Main-grid stacks go to the hotbar range 27–36, and hotbar stacks go to the main range
        // 0–27. If method_7616 reports false, the empty stack is returned.
        if (slotIndex < 27)
        {
            if (!this.method_7616(stack, 27, 36, false)) return class_1799.field_8037;
        }
        else
        {
            if (!this.method_7616(stack, 0, 27, false)) return class_1799.field_8037;
        }

        // A fully moved stack leaves the slot set to empty; otherwise the slot is marked changed.
        // The copy taken before the move is what gets returned.
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        else slot.method_7668();

        return copy;
    }

    @Override
    public boolean method_7597(class_1657 player) { return true; }
}
