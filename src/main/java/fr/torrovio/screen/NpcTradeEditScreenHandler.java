/*
 * Builds the container for editing an NPC's nine trade deals, followed by the player's main grid
 * and hotbar. Each deal is four consecutive NPC slots: three demands, then one offer, for 36 in
 * total. Deals sit two per row, with even indices on the left and odd indices on the right. The
 * server factory loads copies of the given items. The client factory, fed by NpcTradeEditOpenData,
 * starts empty at the same size. Clicks behave as in the inventory editor: player slots only hand
 * out copies, NPC slots support take, place, swap, split and place-one, and shift-click moves
 * nothing.
 */
package fr.torrovio.screen;

import fr.torrovio.UltimateNPC;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public class NpcTradeEditScreenHandler extends class_1703
{
    public static final int DEAL_COUNT     = 9;
    public static final int DEMAND_PER_DEAL = 3;
    /**
     * Deal i uses slots 4i to 4i+3, with the offer last. For example, deal 2 has demands in slots
     * 8, 9 and 10 and its offer in slot 11.
     */
    public static final int NPC_SIZE       = DEAL_COUNT * (DEMAND_PER_DEAL + 1); // 36

    /**
     * Five rows fit nine deals at two per row. Deal 8 sits alone on the left of the last row.
     */
    private static final int[] ROW_Y       = {5, 26, 47, 68, 89};
    private static final int[] LEFT_DEMAND_X  = {46, 64, 82};
    private static final int   LEFT_OFFER_X   = 127;
    private static final int[] RIGHT_DEMAND_X = {152, 170, 188};
    private static final int   RIGHT_OFFER_X  = 233;

    /**
     * Same grid steps as the inventory editor. The hotbar lands at y 115+1+54+4=174.
     */
    private static final int PLAYER_X   = 68;
    private static final int PLAYER_Y   = 115;
    private static final int STEP       = 18;
    private static final int HOTBAR_GAP = 4;

    private final int        entityId;
    /**
     * Only stored and returned by isAllied.
     */
    private final boolean    allied;
    private final class_1277 npcInventory;

    private NpcTradeEditScreenHandler(int syncId, class_1661 playerInv, int entityId, boolean allied, class_1277 npcInventory)
    {
        super(UltimateNPC.NPC_TRADE_EDIT_HANDLER, syncId);
        this.entityId     = entityId;
        this.allied       = allied;
        this.npcInventory = npcInventory;

        // 36 NPC inventory slots—3 demand, 1 offer per deal
        for (int i = 0; i < DEAL_COUNT; i++)
        {
            // Example: deal 5 gives row 2 on the right side. Its demands are slots 20–22 at x 153,
            // 171 and 189, its offer is slot 23 at x 234, all at y 48.
            int     row     = i / 2;
            boolean right   = i % 2 == 1;
            int[]   demandX = right ? RIGHT_DEMAND_X : LEFT_DEMAND_X;
            int     offerX  = right ? RIGHT_OFFER_X  : LEFT_OFFER_X;
            int     y       = ROW_Y[row];

            for (int j = 0; j < DEMAND_PER_DEAL; j++)
            {
                this.method_7621(new class_1735(npcInventory, i * (DEMAND_PER_DEAL + 1) + j, demandX[j] + 1, y + 1));
            }
            this.method_7621(new class_1735(npcInventory, i * (DEMAND_PER_DEAL + 1) + DEMAND_PER_DEAL, offerX + 1, y + 1));
        }

        // Player inventory 27 main slots
        for (int row = 0; row < 3; row++)
        {
            for (int col = 0; col < 9; col++)
            {
                // The handler indices become 0–35 for the NPC slots, 36–62 for the main grid and
                // 63–71 for the hotbar.
                this.method_7621(new class_1735(playerInv, 9 + row * 9 + col, PLAYER_X + 1 + col * STEP, PLAYER_Y + 1 + row * STEP));
            }
        }

        // Player hotbar 9 slots
        int hotbarY = PLAYER_Y + 1 + 3 * STEP + HOTBAR_GAP;
        for (int col = 0; col < 9; col++)
        {
            this.method_7621(new class_1735(playerInv, col, PLAYER_X + 1 + col * STEP, hotbarY));
        }
    }

    /**
     * The entity id and allied flag come from the open data, while the items arrive through
     * container sync into an empty inventory of NPC_SIZE.
     */
    public static NpcTradeEditScreenHandler client(int syncId, class_1661 playerInv, NpcTradeEditOpenData data)
    {
        return new NpcTradeEditScreenHandler(syncId, playerInv, data.entityId(), data.allied(), new class_1277(NPC_SIZE));
    }

    /**
     * Nulls become empty stacks, entries past index 35 are ignored, and a short array leaves the
     * last deals empty.
     */
    public static NpcTradeEditScreenHandler server(int syncId, class_1661 playerInv, int entityId, boolean allied, class_1799[] allItems)
    {
        class_1277 inv = new class_1277(NPC_SIZE);
        for (int i = 0; i < NPC_SIZE && i < allItems.length; i++)
        {
            inv.method_5447(i, allItems[i] == null ? class_1799.field_8037 : allItems[i].method_7972());
        }
        return new NpcTradeEditScreenHandler(syncId, playerInv, entityId, allied, inv);
    }

    public int getEntityId()    { return this.entityId; }
    public boolean isAllied()   { return this.allied; }
    public class_1277 getNpcInventory() { return this.npcInventory; }

    // Cursor-only move (no quick-move / shift-click)
    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player)
    {
        if (actionType != class_1713.field_7790) return;
        // A negative index empties the cursor, and whatever it held is discarded.
        if (slotIndex < 0) { this.method_34254(class_1799.field_8037); return; }

        class_1735 slot = this.field_7761.get(slotIndex);
        class_1799 cursor = this.method_34255();

        // Player slots are never written. With an empty cursor they give a full copy on a left
        // click or a single item on a right click.
        if (slot.field_7871 != npcInventory)
        {
            // Player inventory—sample item, do not remove from player
            if (cursor.method_7960())
            {
                class_1799 source = slot.method_7677();
                if (!source.method_7960())
                {
                    class_1799 copy = source.method_7972();
                    if (button == 1) copy.method_7939(1);
                    this.method_34254(copy);
                }
            }
            return;
        }

        // NPC inventory slot
        class_1799 slotStack = slot.method_7677();
        if (button == 0)
        {
            if (cursor.method_7960() && slotStack.method_7960()) return;
            if (cursor.method_7960()) { this.method_34254(slotStack.method_7972()); slot.method_53512(class_1799.field_8037); }
            else if (slotStack.method_7960()) { slot.method_53512(cursor.method_7972()); this.method_34254(class_1799.field_8037); }
            else { slot.method_53512(cursor.method_7972()); this.method_34254(slotStack.method_7972()); }
        }
        else if (button == 1)
        {
            if (cursor.method_7960())
            {
                if (slotStack.method_7960()) return;
                // The half rounds up: 7 items give 4 to the cursor and leave 3 in the slot.
                int half = (slotStack.method_7947() + 1) / 2;
                class_1799 taken = slotStack.method_7972(); taken.method_7939(half);
                this.method_34254(taken);
                class_1799 remaining = slotStack.method_7972(); remaining.method_7939(slotStack.method_7947() - half);
                slot.method_53512(remaining.method_7960() ? class_1799.field_8037 : remaining);
            }
            else if (slotStack.method_7960())
            {
                // Places one item into an empty slot and takes it from the cursor. The cursor is
                // set to empty once its count reaches zero.
                class_1799 one = cursor.method_7972(); one.method_7939(1);
                slot.method_53512(one); cursor.method_7934(1);
                this.method_34254(cursor.method_7960() ? class_1799.field_8037 : cursor);
            }
        }
        // Also reached for buttons other than 0 and 1, which leave the slot unchanged.
        slot.method_7668();
        this.method_7623();
    }

    /**
     * Shift-click returns an empty stack, so it never moves anything.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex)
    {
        return class_1799.field_8037;
    }

    @Override
    public void method_7595(class_1657 player)
    {
        // The cursor is emptied before the base close, so the base close has no cursor stack to
        // hand back.
        this.method_34254(class_1799.field_8037);
        super.method_7595(player);
    }

    /**
     * Returns true for every player.
     */
    @Override
    public boolean method_7597(class_1657 player) { return true; }
}
