package fr.torrovio.util;

import fr.torrovio.api.PlayerDataStore;
import fr.torrovio.api.TypeRegistry;
import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.npc.util.faction.PlayerFaction;
import fr.torrovio.schema.SchemaManager;
import fr.torrovio.schema.VariableDefinition;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

/**
 * Schema for managing NPC faction reputation association using ultimate-npc schema system
 */
public class PlayerFactionReputationSchema {
    /**
     * Shared by the type registration and the variable definition below, so both must use this
     * same name.
     */
    public static final String PLAYER_FACTION_CLASS = "PlayerFaction";
    
    // Parameter name constants
    public static final String PARAM_FACTION_REPUTATIONS = "faction_reputations";

    // Reputation constants
    public static final int DEFAULT_REP = 50;
    /**
     * Every stored reputation is clamped to MIN_REP..MAX_REP by setReputation.
     */
    public static final int MIN_REP = 0;
    public static final int MAX_REP = 100;
    /**
     * Strict comparison: 49 is an enemy, 50 is not. With DEFAULT_REP at 50, a faction the player
     * has no entry for is not an enemy.
     */
    public static final int ENEMY_THRESHOLD = 50;
    
    public static void initialize() {
        // Register the PlayerFaction type
        TypeRegistry.register(PLAYER_FACTION_CLASS, PlayerFaction::new);

        // Register the faction_reputations variable as an array of PlayerFaction
        SchemaManager.registerVariable(
            VariableDefinition.builder(PARAM_FACTION_REPUTATIONS, PLAYER_FACTION_CLASS)
                .array(true)
                .build()
        );
    }
    
    /**
     * Get player's faction reputations
     */
    public static List<PlayerFaction> getPlayerFactions(class_3222 player) {
        // When nothing is stored, the result is the fresh empty list passed here.
        return PlayerDataStore.<PlayerFaction>getList(player, PARAM_FACTION_REPUTATIONS, new ArrayList<>());
    }
    /**
     * Set player's faction reputations
     */
    public static void setPlayerFactions(class_3222 player, List<PlayerFaction> playerFactions) {
        PlayerDataStore.setData(player, PARAM_FACTION_REPUTATIONS, playerFactions);
    }
    /**
     * Get a PlayerFaction for a player by faction unlocalized name
     */
    public static PlayerFaction getPlayerFaction(class_3222 player, String faction) {
        List<PlayerFaction> playerFactions = getPlayerFactions(player);
        return getPlayerFaction(playerFactions, faction);
    }

    /**
     * Throws NoSuchElementException when no entry matches, so callers check isPlayerFactionMissing
     * first.
     */
    public static PlayerFaction getPlayerFaction(List<PlayerFaction> playerFactions, String faction) {
        return playerFactions.stream()
            .filter(playerFaction -> playerFaction.getFaction().getUnlocalizedName().equals(faction))
            .findFirst()
            .get();
    }
    /**
     * Get reputation for a specific faction
     */
    public static int getReputation(class_3222 player, String faction) {
        List<PlayerFaction> playerFactions = getPlayerFactions(player);

        if (isPlayerFactionMissing(playerFactions, faction)) {
            return DEFAULT_REP;
        }
        return getPlayerFaction(playerFactions, faction).getReputation();
    }
    /**
     * Set reputation for a specific faction
     */
    public static void setReputation(class_3222 player, String faction, int value) {
        List<PlayerFaction> playerFactions = getPlayerFactions(player);
        // Clamped before storing, e.g. 130 becomes 100 and -5 becomes 0.
        value = Math.max(MIN_REP, Math.min(MAX_REP, value));

        // Assoc Faction to Player if not exists
        if (isPlayerFactionMissing(playerFactions, faction)) {
            // A new entry starts at the clamped value, not at DEFAULT_REP.
            PlayerFaction playerFaction = new PlayerFaction(FactionManager.getFactionByUnlocalizedName(faction), value);
            playerFactions.add(playerFaction);
        } else {
            getPlayerFaction(playerFactions, faction).setReputation(value);
        }

        // Record faction changes
        setPlayerFactions(player, playerFactions);
    }

    /**
     * Matches on the unlocalized name, the same key getPlayerFaction uses.
     */
    private static boolean isPlayerFactionMissing(List<PlayerFaction> playerFactions, String factionUnlocalizeName) {
        return playerFactions.stream().noneMatch(playerFaction -> playerFaction.getFaction().getUnlocalizedName().equals(factionUnlocalizeName));
    }

    /**
     * Add reputation for a specific faction
     */
    public static void addReputation(class_3222 player, String faction, int amount) {
        int current = getReputation(player, faction);
        // A faction with no entry starts from DEFAULT_REP, so adding 10 gives 60. The sum is
        // clamped by setReputation, so 95 + 10 stores 100.
        setReputation(player, faction, current + amount);
    }
    /**
     * Check if faction is enemy based on threshold
     */
    public static boolean isEnemy(class_3222 player, String faction) {
        // These two names skip the reputation check entirely, spelled exactly as written here.
        if ("passive".equals(faction) || "agressive".equals(faction)) {
            return "agressive".equals(faction); // Agressive faction is always enemy
        }
        return getReputation(player, faction) < ENEMY_THRESHOLD;
    }
    /**
     * Check if faction is invulnerable
     */
    public static boolean isInvulnerable(class_3222 player, String faction) {
        if ("passive".equals(faction)) {
            return false; // Passive faction is never invulnerable
        }
        if ("agressive".equals(faction)) {
            return false; // Agressive faction is never invulnerable
        }
        // Reputation cannot exceed MAX_REP, so this holds only at exactly 100.
        return getReputation(player, faction) >= MAX_REP; // Other faction is invulnerable only at max reputation
    }
}
