package fr.torrovio.npc.util.faction;

import fr.torrovio.util.FactionServerSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Static registry of factions, looked up by unlocalized name. The "agressive" and "passive"
 * factions are the defaults, and removeFaction refuses to drop them.
 */
public class FactionManager {

    private static List<Faction> factions = new ArrayList<>();

    public static final String AGRESSIVE_FACTION_UNLOCALIZED_NAME = "agressive";
    public static final String PASSIVE_FACTION_UNLOCALIZED_NAME = "passive";

    /**
     * Initialise le gestionnaire de factions en chargeant les factions
     * sauvegardées et en ajoutant les factions par défaut si aucune
     * d'elles n'est présente, puis supprime les doublons.
     */
    public static void initialize() {
        factions = FactionServerSchema.getFactions();

        // Defaults are added only when neither is present. If one of them already exists, the
        // other is not created.
        if (factions.isEmpty() || factions.stream().noneMatch(faction -> Objects.equals(faction.getUnlocalizedName(), PASSIVE_FACTION_UNLOCALIZED_NAME) || Objects.equals(faction.getUnlocalizedName(), AGRESSIVE_FACTION_UNLOCALIZED_NAME)))
            initializeDefaultFaction();

        // Duplicates are dropped after the defaults are added, and storage is rewritten only when
        // something was removed.
        if (removeDuplicate()) {
            FactionServerSchema.setFactions(factions);
        }
    }

    /**
     * Retourne la liste complète des factions chargées.
     *
     * @return la liste des factions.
     */
    public static List<Faction> getFactions() {
        // The live list is returned, so callers that edit it go around removeFaction's check.
        return factions;
    }

    /**
     * Retourne la liste des noms localisés des factions.
     *
     * @return la liste des noms localisés des factions.
     */
    public static List<String> getFactionsName() {
        List<String> factionsName = new ArrayList<>();

        factions.forEach(faction -> factionsName.add(faction.getName()));
        return factionsName;
    }

    /**
     * Retourne la liste des noms non localisés des factions.
     *
     * @return la liste des noms non localisés des factions.
     */
    public static List<String> getFactionsUnlocalizedName() {
        List<String> factionsName = new ArrayList<>();

        factions.forEach(faction -> factionsName.add(faction.getUnlocalizedName()));
        return factionsName;
    }

    /**
     * Ajoute une faction à la liste des factions.
     *
     * @param faction la faction à ajouter.
     */
    public static void addFaction(Faction faction) {
        // There is no duplicate check here. A second faction with the same unlocalized name is
        // hidden from lookups, which return the first match.
        factions.add(faction);
    }

    /**
     * Supprime une faction de la liste, sauf si c'est une faction protégée
     * (agressive ou passive).
     *
     * @param faction la faction à supprimer.
     */
    public static void removeFaction(Faction faction) {
        // The check is by unlocalized name, so any faction carrying a default name is kept, not
        // only the instances made at startup.
        if (Objects.equals(faction.getUnlocalizedName(), AGRESSIVE_FACTION_UNLOCALIZED_NAME) || Objects.equals(faction.getUnlocalizedName(), PASSIVE_FACTION_UNLOCALIZED_NAME))
            return;

        // Faction does not override equals, so only this exact instance is removed.
        factions.remove(faction);
    }

    /**
     * Retourne une faction selon son nom non localisé.
     *
     * @param name le nom non localisé de la faction.
     * @return la faction correspondante, ou null si introuvable.
     */
    public static Faction getFactionByUnlocalizedName(String name) {
        if (!hasFaction(name))
            return null;

        // hasFaction was checked first, so get() always finds a match here.
        return factions.stream().filter(faction -> faction.getUnlocalizedName().equals(name)).findFirst().get();
    }

    /**
     * Vérifie si deux factions sont alliées.
     *
     * @param unlocalizedNameA nom non localisé de la première faction.
     * @param unlocalizedNameB nom non localisé de la deuxième faction.
     * @return true si les factions sont alliées, false sinon ou si une faction est introuvable.
     */
    public static boolean areAllies(String unlocalizedNameA, String unlocalizedNameB) {
        Faction factionA = getFactionByUnlocalizedName(unlocalizedNameA);
        Faction factionB = getFactionByUnlocalizedName(unlocalizedNameB);

        if (factionA == null || factionB == null) return false;

        // Only A's ally list is read, so the result is one-way: A may list B as an ally while B
        // does not list A.
        return factionA.getAllies().stream().anyMatch(alliesName -> alliesName.equals(factionB.getUnlocalizedName()));
    }

    /**
     * Vérifie si une faction est ennemie d'une autre.
     *
     * @param unlocalizedNameA nom non localisé de la première faction.
     * @param unlocalizedNameB nom non localisé de la deuxième faction.
     * @return true si les factions sont ennemies, false sinon ou si une faction est introuvable.
     */
    public static boolean areEnnemies(String unlocalizedNameA, String unlocalizedNameB) {
        Faction factionA = getFactionByUnlocalizedName(unlocalizedNameA);
        Faction factionB = getFactionByUnlocalizedName(unlocalizedNameB);

        if (factionA == null || factionB == null) return false;

        // As with areAllies, only A's enemy list is read.
        return factionA.getEnemies().stream().anyMatch(ennemiesName -> ennemiesName.equals(factionB.getUnlocalizedName()));
    }

    /**
     * Vérifie si une faction existe par son nom non localisé.
     *
     * @param name le nom à vérifier.
     * @return true si la faction existe, false sinon.
     */
    public static boolean hasFaction(String name) {
        return factions.stream().anyMatch(faction -> faction.getUnlocalizedName().equals(name));
    }

    /**
     * Supprime les factions dupliquées de la liste.
     *
     * @return {@code true} si des doublons ont été supprimés, {@code false} sinon.
     */
    private static boolean removeDuplicate() {
        List<String> seen = new ArrayList<>();
        int sizeBefore = factions.size();

        // For each unlocalized name, the first faction in list order is kept and later ones are
        // dropped.
        factions.removeIf(faction -> {
            if (seen.contains(faction.getUnlocalizedName()))
                return true;

            seen.add(faction.getUnlocalizedName());
            return false;
        });

        return factions.size() != sizeBefore;
    }

    /**
     * Initialise les factions par défaut (passive et agressive).
     */
    private static void initializeDefaultFaction() {
        factions.add(new Faction(PASSIVE_FACTION_UNLOCALIZED_NAME, "Passive", false, false));
        factions.add(new Faction(AGRESSIVE_FACTION_UNLOCALIZED_NAME, "Aggressive", true, true));
    }
}
