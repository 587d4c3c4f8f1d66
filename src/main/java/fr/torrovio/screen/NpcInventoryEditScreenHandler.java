/*
 * Builds an editing container for an NPC's 15-slot inventory: six equipment slots at indices 0–5
 * and a loot grid at 6–14, followed by the player's 27 main slots and 9 hotbar slots. The server
 * factory fills the NPC inventory with copies of the given items. The client factory starts with
 * an empty inventory of the same size, so slot indices line up on both sides. The click handler
 * only reads player slots and hands copies of their items to the cursor. NPC slots support
 * pick-up, place, swap, split and place-one. Shift-click moves nothing, and the cursor is emptied
 * on close.
 */
package fr.torrovio.screen;

import com.mojang.datafixers.util.Pair;

import fr.torrovio.UltimateNPC;
import fr.torrovio.npc.util.NpcInventoryData;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public class NpcInventoryEditScreenHandler extends class_1703
{
    /**
     * The loot loop reads LOOT_X and LOOT_Y by NpcInventoryData.LOOT_SIZE, so that constant must
     * not exceed the nine entries those arrays hold.
     */
    public static final int NPC_SIZE = 6 + 9; // 15 total

    // Equipment slots 0-5
    private static final int EQUIP_COUNT     = 6;
    // Container-relative texture x of each equipment slot (slot pixel x is this + 1)
    private static final int[] EQUIP_X       = {91, 91, 91, 91, 187, 209};
    // Container-relative texture y of each equipment slot
    private static final int[] EQUIP_Y       = {19, 37, 55, 73,  20,  20};
    // null = no sprite
    private static final class_2960[] EQUIP_SPRITE = {
        class_1723.field_21669,
        class_1723.field_21670,
        class_1723.field_21671,
        class_1723.field_21672,
        null,
        class_1723.field_21673
    };

    // Loot grid positions (container-relative)
    private static final int[] LOOT_X = {121, 139, 157, 121, 139, 157, 121, 139, 157};
    private static final int[] LOOT_Y = { 20,  20,  20,  38,  38,  38,  56,  56,  56};

    /**
     * Top-left of the player's main grid. Rows and columns step by STEP pixels, and the hotbar
     * sits HOTBAR_GAP pixels below the third row.
     */
    private static final int PLAYER_X    = 67;
    private static final int PLAYER_Y    = 115;
    private static final int STEP        = 18;
    private static final int HOTBAR_GAP  = 4;

    /**
     * Identifies the NPC being edited. The handler only stores it and returns it through
     * getEntityId.
     */
    private final int        entityId;
    private final class_1277 npcInventory;

    /**
     * The order of the slot additions fixes the handler indices: 0–5 equipment, 6–14 loot, 15–41
     * player main grid, 42–50 hotbar. The click handler's indices depend on this order.
     */
    private NpcInventoryEditScreenHandler(int syncId, class_1661 playerInv, int entityId, class_1277 npcInventory)
    {
        super(UltimateNPC.NPC_INVENTORY_EDIT_HANDLER, syncId);
        this.entityId     = entityId;
        this.npcInventory = npcInventory;

        // Equipment slots 0-5
        for (int i = 0; i < EQUIP_COUNT; i++)
        {
            // Equipment slot 4 has a null sprite, so IconSlot reports no background icon for it.
            this.method_7621(new IconSlot(npcInventory, i, EQUIP_X[i] + 1, EQUIP_Y[i] + 1, EQUIP_SPRITE[i]));
        }

        // Loot grid 6-14
        for (int i = 0; i < NpcInventoryData.LOOT_SIZE; i++)
        {
            this.method_7621(new class_1735(npcInventory, EQUIP_COUNT + i, LOOT_X[i] + 1, LOOT_Y[i] + 1));
        }

        // Player inventory
        for (int row = 0; row < 3; row++)
        {
            for (int col = 0; col < 9; col++)
            {
                // Player inventory indices 9–35 form the main grid. For example, row 1, column 2
                // is index 20, drawn at x 67+1+36=104 and y 115+1+18=134.
                this.method_7621(new class_1735(playerInv, 9 + row * 9 + col, PLAYER_X + 1 + col * STEP, PLAYER_Y + 1 + row * STEP));
            }
        }

        // Player hotbar
        int hotbarY = PLAYER_Y + 1 + 3 * STEP + HOTBAR_GAP;
        // Hotbar slots use player inventory indices 0–8, on a single row at y 115+1+54+4=174.
        for (int col = 0; col < 9; col++)
        {
            this.method_7621(new class_1735(playerInv, col, PLAYER_X + 1 + col * STEP, hotbarY));
        }
    }

    /**
     * The client side gets no item data here. The contents arrive through container sync into this
     * empty inventory of size NPC_SIZE.
     */
    public static NpcInventoryEditScreenHandler client(int syncId, class_1661 playerInv, int entityId)
    {
        return new NpcInventoryEditScreenHandler(syncId, playerInv, entityId, new class_1277(NPC_SIZE));
    }

    /**
     * Each item is copied and null entries become empty stacks. Entries past index 14 are ignored,
     * and a short array leaves the trailing slots empty.
     */
    public static NpcInventoryEditScreenHandler server(int syncId, class_1661 playerInv, int entityId, class_1799[] allItems)
    {
        class_1277 inv = new class_1277(NPC_SIZE);
        for (int i = 0; i < NPC_SIZE && i < allItems.length; i++)
        {
            inv.method_5447(i, allItems[i] == null ? class_1799.field_8037 : allItems[i].method_7972());
        }
        return new NpcInventoryEditScreenHandler(syncId, playerInv, entityId, inv);
    }

    public int getEntityId()
    {
        return this.entityId;
    }

    public class_1277 getNpcInventory()
    {
        return this.npcInventory;
    }

    // cursor-only move — no quick-move/shift-click
    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player)
    {
        // Any action type other than field_7790 is ignored. Only the clicks handled below ever
        // change anything.
        if (actionType != class_1713.field_7790) return;
        // A negative index just empties the cursor, so whatever it held is discarded and not
        // returned to any slot.
        if (slotIndex < 0) { this.method_34254(class_1799.field_8037); return; }

        class_1735 slot = this.field_7761.get(slotIndex);
        class_1799 cursor = this.method_34255();

        // Player inventory slots — sample item without removing from player
        if (slot.field_7871 != npcInventory)
        {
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

        // NPC inventory slots
        class_1799 slotStack = slot.method_7677();
        // Left click: take the whole stack, put the cursor stack down, or swap the two. Stacks of
        // the same item are swapped, not merged.
        if (button == 0)
        {
            if (cursor.method_7960() && slotStack.method_7960()) return;
            if (cursor.method_7960())
            {
                this.method_34254(slotStack.method_7972());
                slot.method_53512(class_1799.field_8037);
            }
            else if (slotStack.method_7960())
            {
                slot.method_53512(cursor.method_7972());
                this.method_34254(class_1799.field_8037);
            }
            else
            {
                slot.method_53512(cursor.method_7972());
                this.method_34254(slotStack.method_7972());
            }
        }
        else if (button == 1)
        {
            if (cursor.method_7960())
            {
                if (slotStack.method_7960()) return;
                // The half rounds up. With 5 items the cursor gets 3 and the slot keeps 2. With 1
                // item the cursor gets 1 and the remaining count of 0 leaves the slot empty.
                int half = (slotStack.method_7947() + 1) / 2;
                class_1799 taken = slotStack.method_7972();
                taken.method_7939(half);
                this.method_34254(taken);
                class_1799 remaining = slotStack.method_7972();
                remaining.method_7939(slotStack.method_7947() - half);
                slot.method_53512(remaining.method_7960() ? class_1799.field_8037 : remaining);
            }
            else if (slotStack.method_7960())
            {
                // Right click onto an empty slot places one item: a cursor of 4 becomes a slot of
                // 1 and a cursor of 3. On an occupied slot with a full cursor, nothing happens.
                class_1799 one = cursor.method_7972();
                one.method_7939(1);
                slot.method_53512(one);
                cursor.method_7934(1);
                this.method_34254(cursor.method_7960() ? class_1799.field_8037 : cursor);
            }
        }
        // Reached after any NPC-slot click that did not return early, including buttons other than
        // 0 and 1, which change nothing.
        slot.method_7668();
        this.method_7623();
    }

    /**
     * Returning an empty stack for every index means shift-click never transfers anything between
     * the NPC and player slots.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex)
    {
        return class_1799.field_8037;
    }

    /**
     * The cursor is emptied before the base close runs, so the base close has no cursor stack to
     * hand back.
     */
    @Override
    public void method_7595(class_1657 player)
    {
        this.method_34254(class_1799.field_8037);
        super.method_7595(player);
    }

    /**
     * Returns true for every player.
     */
    @Override
    public boolean method_7597(class_1657 player)
    {
        return true;
    }

    /**
     * A slot whose background is the pair of field_21668 and its own sprite. When no sprite was
     * given it returns null, so it shows no icon.
     */
    private static class IconSlot extends class_1735
    {
        private final class_2960 sprite;

        IconSlot(class_1263 inventory, int index, int x, int y, class_2960 sprite)
        {
            super(inventory, index, x, y);
            this.sprite = sprite;
        }

        @Override
        public Pair<class_2960, class_2960> method_7679()
        {
            if (sprite == null) return null;
            return Pair.of(class_1723.field_21668, sprite);
        }
    }
}
