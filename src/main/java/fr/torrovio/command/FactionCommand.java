/*
 * Builds the /faction command with two branches, set and addrep, each taking a player and a
 * faction name. Each executor checks the name with FactionManager.hasFaction and then writes
 * through PlayerFactionReputationSchema. Faction names are completed from FactionManager's list.
 * Both executors report the not_found message and return 0 for an unknown faction, or send a
 * success message and return 1.
 */
package fr.torrovio.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.torrovio.npc.util.faction.FactionManager;
import fr.torrovio.util.PlayerFactionReputationSchema;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class FactionCommand {

    /**
     * Spaces become underscores so that each name fits a single unquoted word, and matching is a
     * case-insensitive prefix test. With factions "Iron Guard" and "Ivy" and "ir" typed, only
     * "Iron_Guard" is offered.
     */
    private static final SuggestionProvider<class_2168> FACTION_SUGGESTIONS = (context, builder) -> {
        List<String> factions = FactionManager.getFactionsUnlocalizedName();
        String remaining = builder.getRemaining().toLowerCase();
        for (String faction : factions) {
            String encoded = faction.replace(" ", "_");
            if (encoded.toLowerCase().startsWith(remaining)) {
                builder.suggest(encoded);
            }
        }
        return builder.buildFuture();
    };

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 env) {
        // Both branches hang under one root literal, so its requires check, source.method_9259(2),
        // covers every subcommand. The faction name argument is StringArgumentType.string(), so a
        // name with spaces must be quoted, and the suggested underscore form reaches the executors
        // exactly as typed. addrep's amount is bounded 0 to 100, so Brigadier rejects anything
        // outside that range before executeAddRep runs.
        dispatcher.register(
                class_2170.method_9247("faction")
                        .requires(source -> source.method_9259(2))

                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("faction_name", StringArgumentType.string())
                                                .suggests(FACTION_SUGGESTIONS)
                                                .executes(FactionCommand::executeSet)
                                        )
                                )
                        )

                        .then(class_2170.method_9247("addrep")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("faction_name", StringArgumentType.string())
                                                .suggests(FACTION_SUGGESTIONS)
                                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(0, 100))
                                                        .executes(FactionCommand::executeAddRep)
                                                )
                                        )
                                )
                        )
        );
    }

    /**
     * The player argument is resolved first and may throw CommandSyntaxException, which goes back
     * to the dispatcher. The faction name is then compared with hasFaction exactly as received.
     */
    private static int executeSet(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        String factionName = StringArgumentType.getString(context, "faction_name");

        if (!FactionManager.hasFaction(factionName)) {
            context.getSource().method_9213(
                    class_2561.method_43469("command.ultimate-npc.faction.error.not_found", factionName)
            );
            // Returning 0 marks the command as having done nothing, and the reputation is left
            // untouched.
            return 0;
        }

        // Set always writes MAX_REP, whatever the current value is. The success message repeats
        // that same value.
        PlayerFactionReputationSchema.setReputation(player, factionName, PlayerFactionReputationSchema.MAX_REP);

        context.getSource().method_9226(
                () -> class_2561.method_43469("command.ultimate-npc.faction.set.success", player.method_5477().getString(), factionName, PlayerFactionReputationSchema.MAX_REP),
                true
        );

        return 1;
    }

    private static int executeAddRep(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = class_2186.method_9315(context, "player");
        String factionName = StringArgumentType.getString(context, "faction_name");
        // amount is already inside 0 to 100, and 0 still passes validation and reaches
        // addReputation.
        int amount = IntegerArgumentType.getInteger(context, "amount");

        if (!FactionManager.hasFaction(factionName)) {
            context.getSource().method_9213(
                    class_2561.method_43469("command.ultimate-npc.faction.error.not_found", factionName)
            );
            return 0;
        }

        PlayerFactionReputationSchema.addReputation(player, factionName, amount);

        // The new value is read back from the schema instead of being computed as old plus amount,
        // so the message shows whatever addReputation stored.
        int newRep = PlayerFactionReputationSchema.getReputation(player, factionName);
        context.getSource().method_9226(
                () -> class_2561.method_43469("command.ultimate-npc.faction.addrep.success", amount, player.method_5477().getString(), factionName, newRep),
                true
        );

        return 1;
    }
}
