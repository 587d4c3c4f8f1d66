/*
 * Keeps the process-wide list of deals in a static field. initialize loads it from
 * DealServerSchema, lookups by UUID scan it linearly, and each add or remove writes the whole list
 * back to DealServerSchema.
 */
package fr.torrovio.npc.util.shop;

import fr.torrovio.util.DealServerSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DealManager {

    private static List<Deal> deals = new ArrayList<>();

    /**
     * Replaces the whole list, dropping any deal added before.
     */
    public static void initialize() {
        deals = DealServerSchema.getDeals();
    }

    public static List<Deal> getDeals() {
        return deals;
    }

    public static Deal getDealById(UUID id) {
        return deals.stream()
                .filter(d -> d.getId().equals(id))
                .findFirst()
                .orElse(null);
    }

    public static boolean hasDeal(UUID id) {
        return deals.stream().anyMatch(d -> d.getId().equals(id));
    }

    public static void addDeal(Deal deal) {
        deals.add(deal);
        DealServerSchema.setDeals(deals);
    }

    public static void removeDeal(UUID id) {
        deals.removeIf(d -> d.getId().equals(id));
        DealServerSchema.setDeals(deals);
    }
}
