/*
 * Builds the /npc <name> command, with summon and delete branches over the templates held by
 * NpcServerSchema. The suggestion provider and findTemplate complete and resolve names in two
 * forms: as stored, or with spaces replaced by underscores. summon spawns a new NpcEntity from the
 * matched template at the player running the command. delete removes the matched template from the
 * schema.
 */
package fr.torrovio.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.torrovio.UltimateNPC;
import fr.torrovio.entity.NpcEntity;
import fr.torrovio.npc.util.ServerNpcTemplate;
import fr.torrovio.util.NpcServerSchema;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class NpcCommand {
    /**
     * Uses the same encoding as the faction suggestions: a template named "Old Smith" is offered
     * as "Old_Smith" once "old" has been typed.
     */
    private static final SuggestionProvider<class_2168> NPC_SUGGESTIONS = (context, builder) -> {
        String remaining = builder.getRemaining().toLowerCase();
        for (ServerNpcTemplate t : NpcServerSchema.getNpcs()) {
            String encoded = t.getName().replace(" ", "_");
            if (encoded.toLowerCase().startsWith(remaining)) {
                builder.suggest(encoded);
            }
        }
        return builder.buildFuture();
    };

    public static void register(CommandDispatcher<class_2168> dispatcher,
                                class_7157 registryAccess,
                                class_2170.class_5364 env) {
        // The name argument comes before the action literal, so one name feeds either summon or
        // delete. The requires check on the root covers both.
        dispatcher.register(
                class_2170.method_9247("npc")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("name", StringArgumentType.string())
                                .suggests(NPC_SUGGESTIONS)
                                .then(class_2170.method_9247("summon")
                                        .executes(NpcCommand::executeSummon)
                                )
                                .then(class_2170.method_9247("delete")
                                        .executes(NpcCommand::executeDelete)
                                )
                        )
        );
    }

    /**
     * Accepts either the exact stored name or its underscore form, so a suggestion resolves back
     * to its template. When several templates match, the first in getNpcs order wins. No match
     * gives null, which both executors check.
     */
    private static ServerNpcTemplate findTemplate(String cmdArg) {
        return NpcServerSchema.getNpcs().stream()
                .filter(t -> t.getName().equals(cmdArg) || t.getName().replace(" ", "_").equals(cmdArg))
                .findFirst().orElse(null);
    }

    private static int executeSummon(CommandContext<class_2168> context) throws CommandSyntaxException {
        String arg = StringArgumentType.getString(context, "name");
        class_2168 source = context.getSource();

        ServerNpcTemplate template = findTemplate(arg);
        if (template == null) {
            source.method_9213(class_2561.method_43469("command.ultimate-npc.npc.error.not_found", arg));
            return 0;
        }

        // Both the world and the spawn coordinates are taken from the player behind the command
        // source.
        class_3222 player = source.method_9207();
        class_3218 world = player.method_51469();

        NpcEntity npc = new NpcEntity(UltimateNPC.NPC, world);
        // Template data is applied before method_5808 places the entity, so the final placement is
        // the player's whatever position the data carried. The last angle is fixed at 0.0f.
        npc.method_5749(template.getNpcData());
        npc.method_5808(
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                player.method_36454(),
                0.0f
        );
        // The entity is added to the world only after its data and position are set, so it enters
        // already configured.
        world.method_8649(npc);

        source.method_9226(() -> class_2561.method_43469("command.ultimate-npc.npc.summon.success", template.getName()), true);

        return 1;
    }

    private static int executeDelete(CommandContext<class_2168> context) throws CommandSyntaxException {
        String arg = StringArgumentType.getString(context, "name");
        class_2168 source = context.getSource();

        ServerNpcTemplate template = findTemplate(arg);
        if (template == null) {
            source.method_9213(class_2561.method_43469("command.ultimate-npc.npc.error.not_found", arg));
            return 0;
        }

        // Removal uses the template's stored name rather than the typed argument, so deleting
        // "Old_Smith" removes the template named "Old Smith".
        NpcServerSchema.removeNpc(template.getName());

        source.method_9226(() -> class_2561.method_43469("command.ultimate-npc.npc.delete.success", template.getName()), true);

        return 1;
    }
}
