/*
 * Draws an NPC's shop deals over a fixed background, using the deal list read once from
 * ClientDealsCache for the handler's entity. Each deal index maps to three demand positions and
 * one offer position, two deals per row. Items, counts, hover highlights and tooltips are all
 * drawn from those coordinate tables. At most DEAL_COUNT deals are shown. Clicks that are not left
 * clicks on an offer with an empty cursor go to the base screen, which handles the handler's
 * player-inventory slots.
 */
package fr.torrovio.screen;

import fr.torrovio.networking.NpcTradeRequestPayload;
import fr.torrovio.npc.util.item.ItemGive;
import fr.torrovio.npc.util.shop.Deal;
import fr.torrovio.util.ClientDealsCache;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * Screen that shows an NPC's shop deals.
 * Deal rendering is done manually — no real inventory slots — and a click on
 * an offer with an empty cursor requests that trade from the server.
 */
@Environment(EnvType.CLIENT)
public class NpcTradeScreen extends class_465<NpcTradeScreenHandler>
{
    private static final class_2960 TEXTURE =
            new class_2960("ultimate-npc", "textures/screen/trade_inventory_screen.png");

    private static final int BG_WIDTH  = 215;
    /**
     * Gives a background 198 pixels tall.
     */
    private static final int BG_HEIGHT = 174 + 24;

    // Deal slot positions inside the container
    private static final int[] DEAL_ROW_Y        = {5, 26, 47, 68, 89};
    /**
     * Each column sits 41 pixels left of the matching column in NpcTradeEditScreenHandler (46 vs
     * 5, 127 vs 86, 152 vs 111, 233 vs 192), while the rows are the same.
     */
    private static final int[] LEFT_DEMAND_X      = {5, 23, 41};
    private static final int   LEFT_OFFER_X       = 86;
    private static final int[] RIGHT_DEMAND_X     = {111, 129, 147};
    private static final int   RIGHT_OFFER_X      = 192;
    private static final int   SLOT_SIZE          = 18;

    /**
     * Fetched once in the constructor and never refetched. Every method indexes it by deal
     * position.
     */
    private final List<Deal> deals;

    public NpcTradeScreen(NpcTradeScreenHandler handler, class_1661 inv, class_2561 title)
    {
        super(handler, inv, title);
        this.field_2792 = BG_WIDTH;
        this.field_2779 = BG_HEIGHT;
        this.deals = ClientDealsCache.get(handler.getEntityId());
        // Push the title labels out of view
        this.field_25268 = -999;
        this.field_25270 = -999;
    }

    @Override
    protected void method_2389(class_332 ctx, float delta, int mouseX, int mouseY)
    {
        class_310.method_1551().method_1531().method_4619(TEXTURE).method_4527(false, false);
        // Draws the full BG_WIDTH by BG_HEIGHT region at the container origin held in field_2776
        // and field_2800.
        ctx.method_25302(TEXTURE, this.field_2776, this.field_2800, 0, 0, this.field_2792, this.field_2779);
    }

    @Override
    protected void method_2388(class_332 ctx, int mouseX, int mouseY)
    {
        // Converts the mouse position to container-relative coordinates so it can be compared with
        // the deal tables.
        int localMx = mouseX - this.field_2776;
        int localMy = mouseY - this.field_2800;

        // Each highlight is drawn before its deal's items, so the items appear on top of it.
        for (int i = 0; i < Math.min(deals.size(), NpcTradeEditScreenHandler.DEAL_COUNT); i++)
        {
            renderDealHighlights(ctx, i, localMx, localMy);
            renderDeal(ctx, deals.get(i), i);
        }
        // Draw hover highlight for empty deals so players can see the slot bounds
        for (int i = deals.size(); i < NpcTradeEditScreenHandler.DEAL_COUNT; i++)
        {
            renderEmptySlotHighlights(ctx, i, localMx, localMy);
        }
    }

    private void renderDealHighlights(class_332 ctx, int index, int mx, int my)
    {
        int     row     = index / 2;
        // Only indices of 10 and above fall outside the five rows. The callers' DEAL_COUNT bound
        // keeps every index below that.
        if (row >= DEAL_ROW_Y.length) return;
        boolean right   = (index % 2) == 1;
        int[]   demandX = right ? RIGHT_DEMAND_X : LEFT_DEMAND_X;
        int     offerX  = right ? RIGHT_OFFER_X  : LEFT_OFFER_X;
        int     rowY    = DEAL_ROW_Y[row];

        for (int j = 0; j < NpcTradeEditScreenHandler.DEMAND_PER_DEAL; j++) renderSlotHighlight(ctx, demandX[j], rowY, mx, my);
        renderSlotHighlight(ctx, offerX, rowY, mx, my);
    }

    // Hover highlight for deal positions that have no deal
    private void renderEmptySlotHighlights(class_332 ctx, int index, int mx, int my)
    {
        int     row     = index / 2;
        if (row >= DEAL_ROW_Y.length) return;
        boolean right   = (index % 2) == 1;
        int[]   demandX = right ? RIGHT_DEMAND_X : LEFT_DEMAND_X;
        int     offerX  = right ? RIGHT_OFFER_X  : LEFT_OFFER_X;
        int     rowY    = DEAL_ROW_Y[row];

        for (int j = 0; j < NpcTradeEditScreenHandler.DEMAND_PER_DEAL; j++) renderSlotHighlight(ctx, demandX[j], rowY, mx, my);
        renderSlotHighlight(ctx, offerX, rowY, mx, my);
    }

    private void renderSlotHighlight(class_332 ctx, int x, int y, int mx, int my)
    {
        // The hit test is half-open: a slot at x 5 counts as hovered for mx 5 to 22. The fill is
        // inset by one pixel, covering 6 to 22, in half-transparent white.
        boolean hovered = mx >= x && mx < x + SLOT_SIZE && my >= y && my < y + SLOT_SIZE;
        if (hovered)
            ctx.method_25294(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0x80FFFFFF);
    }

    /**
     * Has no row guard, so the index must stay below 10. Demand lists longer than DEMAND_PER_DEAL
     * are cut off at three.
     */
    private void renderDeal(class_332 ctx, Deal deal, int index)
    {
        int     row     = index / 2;
        boolean right   = (index % 2) == 1;
        int[]   demandX = right ? RIGHT_DEMAND_X : LEFT_DEMAND_X;
        int     offerX  = right ? RIGHT_OFFER_X  : LEFT_OFFER_X;
        int     rowY    = DEAL_ROW_Y[row];

        List<ItemGive> demands = deal.getDemand();
        for (int j = 0; j < Math.min(demands.size(), NpcTradeEditScreenHandler.DEMAND_PER_DEAL); j++)
        {
            ItemGive ig = demands.get(j);
            // Each demand is shown as a stack of its item at the deal's amount. The overlay draws
            // the count at the same spot.
            class_1799 stack = ig.getItem().method_7854().method_46651(ig.getAmount());
            ctx.method_51427(stack, demandX[j] + 1, rowY + 1);
            ctx.method_51431(this.field_22793, stack, demandX[j] + 1, rowY + 1);
        }

        ItemGive offer = deal.getOffer();
        // A deal may have no offer; its offer slot then stays empty.
        if (offer == null) return;
        class_1799 offerStack = offer.getItem().method_7854().method_46651(offer.getAmount());
        ctx.method_51427(offerStack, offerX + 1, rowY + 1);
        ctx.method_51431(this.field_22793, offerStack, offerX + 1, rowY + 1);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta)
    {
        super.method_25394(ctx, mouseX, mouseY, delta);
        this.method_2380(ctx, mouseX, mouseY);

        // Draw a tooltip for deal demand/offer items not in container slots.
        if (this.field_2787 == null)
        {
            // getDealStackAt returns the empty stack when no deal item is under the mouse, and the
            // check below filters out that case.
            class_1799 dealHovered = getDealStackAt(mouseX, mouseY);
            if (!dealHovered.method_7960())
                ctx.method_51446(this.field_22793, dealHovered, mouseX, mouseY);
        }
    }

    /** Returns the index of the deal whose offer slot is under the given screen coordinates, or -1. */
    private int getOfferDealAt(double mouseX, double mouseY)
    {
        // Casting to int truncates the fraction. This method does not check getOffer(), so it
        // returns an index even for a deal without an offer.
        int mx = (int) mouseX - this.field_2776;
        int my = (int) mouseY - this.field_2800;
        for (int i = 0; i < Math.min(deals.size(), NpcTradeEditScreenHandler.DEAL_COUNT); i++)
        {
            int row    = i / 2;
            boolean right = (i % 2) == 1;
            int offerX = right ? RIGHT_OFFER_X : LEFT_OFFER_X;
            int rowY   = DEAL_ROW_Y[row];
            if (mx >= offerX && mx < offerX + SLOT_SIZE && my >= rowY && my < rowY + SLOT_SIZE)
                return i;
        }
        return -1;
    }

    /**
     * Scans the deals in order, checking a deal's demands before its offer. The first match wins,
     * and the empty stack is returned when nothing matches.
     */
    private class_1799 getDealStackAt(int mouseX, int mouseY)
    {
        int mx = mouseX - this.field_2776;
        int my = mouseY - this.field_2800;
        for (int i = 0; i < Math.min(deals.size(), NpcTradeEditScreenHandler.DEAL_COUNT); i++)
        {
            int     row     = i / 2;
            boolean right   = (i % 2) == 1;
            int[]   demandX = right ? RIGHT_DEMAND_X : LEFT_DEMAND_X;
            int     offerX  = right ? RIGHT_OFFER_X  : LEFT_OFFER_X;
            int     rowY    = DEAL_ROW_Y[row];
            Deal    deal    = deals.get(i);
            for (int j = 0; j < Math.min(deal.getDemand().size(), NpcTradeEditScreenHandler.DEMAND_PER_DEAL); j++)
            {
                if (mx >= demandX[j] && mx < demandX[j] + SLOT_SIZE && my >= rowY && my < rowY + SLOT_SIZE)
                {
                    ItemGive ig = deal.getDemand().get(j);
                    return ig.getItem().method_7854().method_46651(ig.getAmount());
                }
            }
            if (deal.getOffer() != null && mx >= offerX && mx < offerX + SLOT_SIZE && my >= rowY && my < rowY + SLOT_SIZE)
            {
                ItemGive off = deal.getOffer();
                return off.getItem().method_7854().method_46651(off.getAmount());
            }
        }
        return class_1799.field_8037;
    }

    // Fire the trade packet if the cursor is empty and the click is on an
    // offer slot; otherwise fall through to the default click handling.
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button)
    {
        // Only a left click with an empty cursor can request a trade. Returning true stops the
        // base screen from also handling the click.
        if (button == 0 && this.field_2797.method_34255().method_7960())
        {
            int dealIdx = getOfferDealAt(mouseX, mouseY);
            if (dealIdx >= 0)
            {
                ClientPlayNetworking.send(new NpcTradeRequestPayload(this.field_2797.getEntityId(), dealIdx));
                return true;
            }
        }
        // Every other click reaches the base handling, including clicks on the player's own slots.
        return super.method_25402(mouseX, mouseY, button);
    }
}
