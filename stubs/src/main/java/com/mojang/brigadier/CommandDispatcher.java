// Stand-in for Brigadier's CommandDispatcher (Brigadier is served by no registry here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/** Holds the command tree; parses and runs command lines and offers completions. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null, null);

    public CommandDispatcher() {
    }

    /** Adds a root command, merged with an existing one of the same name; returns its node. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return root.addChild(command.build());
    }

    /** Parses {@code input} for {@code source} and runs the command it reaches. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        Failure failure = new Failure();
        CommandNode<S> node = walk(root, new StringReader(input), source, arguments, failure);
        if (node == null) {
            throw failure.best();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error",
                    input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Completions for the last (partial) word of {@code input}; the future is already complete. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = start == 0 ? root
                : walk(root, new StringReader(input.substring(0, start - 1)), source, arguments, new Failure());
        SuggestionsBuilder result = new SuggestionsBuilder(input, start);
        if (node == null) {
            return result.buildFuture();
        }
        String partial = input.substring(start).toLowerCase(Locale.ROOT);
        CommandContext<S> context = new CommandContext<>(source, arguments);
        Set<String> texts = new LinkedHashSet<>();
        for (CommandNode<S> child : visibleChildren(node, source)) {
            if (child.isLiteral()) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(partial)) {
                    texts.add(child.getName());
                }
            } else if (child.getSuggestionsProvider() != null) {
                try {
                    Suggestions offered = child.getSuggestionsProvider()
                            .getSuggestions(context, new SuggestionsBuilder(input, start)).join();
                    for (Suggestion suggestion : offered.getList()) {
                        texts.add(suggestion.getText());
                    }
                } catch (CommandSyntaxException e) {
                    // a provider that fails offers nothing
                }
            }
        }
        texts.forEach(result::suggest);
        return result.buildFuture();
    }

    /**
     * Parses the rest of {@code reader} below {@code node}, trying children in order and backing up
     * when a branch fails. Returns the node where the input ends (its arguments put into
     * {@code arguments}), or null with the reason noted in {@code failure}.
     */
    private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source,
                                Map<String, Object> arguments, Failure failure) {
        if (!reader.canRead()) {
            return node;
        }
        String input = reader.getString();
        int start = reader.getCursor();
        for (CommandNode<S> child : visibleChildren(node, source)) {
            reader.setCursor(start);
            Map<String, Object> parsed = new LinkedHashMap<>(arguments);
            if (child.isLiteral()) {
                if (!matchLiteral(child.getName(), reader)) {
                    continue;
                }
            } else {
                try {
                    parsed.put(child.getName(), child.getType().parse(reader));
                } catch (CommandSyntaxException e) {
                    failure.note(e, reader.getCursor(), true);
                    continue;
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    failure.note(new CommandSyntaxException(
                            "Expected whitespace to end one argument, but found trailing data",
                            input, reader.getCursor()), reader.getCursor(), true);
                    continue;
                }
            }
            if (reader.canRead()) {
                reader.skip();
                if (!reader.canRead()) {
                    // a trailing space with no word after it
                    failure.note(new CommandSyntaxException("Incorrect argument for command", input,
                            reader.getCursor()), reader.getCursor(), false);
                    continue;
                }
            }
            CommandNode<S> end = walk(child, reader, source, parsed, failure);
            if (end != null) {
                arguments.putAll(parsed);
                return end;
            }
        }
        reader.setCursor(start);
        String message = node == root ? "Unknown command" : "Incorrect argument for command";
        failure.note(new CommandSyntaxException(message, input, start), start, false);
        return null;
    }

    /** Moves past {@code literal} if it is the next word (followed by a space or the end). */
    private static boolean matchLiteral(String literal, StringReader reader) {
        String remaining = reader.getRemaining();
        if (!remaining.startsWith(literal)
                || (remaining.length() > literal.length() && remaining.charAt(literal.length()) != ' ')) {
            return false;
        }
        reader.setCursor(reader.getCursor() + literal.length());
        return true;
    }

    /** The children the source may use: literals first, then arguments. */
    private List<CommandNode<S>> visibleChildren(CommandNode<S> node, S source) {
        List<CommandNode<S>> literals = new ArrayList<>();
        List<CommandNode<S>> others = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                (child.isLiteral() ? literals : others).add(child);
            }
        }
        literals.addAll(others);
        return literals;
    }

    /** The best error seen: an argument's own error beats a plain mismatch; deeper beats shallower. */
    private static final class Failure {
        private CommandSyntaxException error;
        private int position = -1;
        private boolean specific;

        void note(CommandSyntaxException e, int at, boolean isSpecific) {
            if (error == null || (isSpecific && !specific) || (isSpecific == specific && at > position)) {
                error = e;
                position = at;
                specific = isSpecific;
            }
        }

        CommandSyntaxException best() {
            return error;
        }
    }
}
