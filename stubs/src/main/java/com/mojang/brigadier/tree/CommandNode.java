// Stand-in for Brigadier's CommandNode (Brigadier is served by no registry here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** One node of the command tree: a literal word (no type) or a typed argument. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final SuggestionProvider<S> suggestions;
    private Command<S> command;
    private final List<CommandNode<S>> children = new ArrayList<>();

    /** {@code type} is null for a literal; {@code suggestions} may be null. */
    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                       SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        this.suggestions = suggestions;
    }

    public String getName() {
        return name;
    }

    public boolean isLiteral() {
        return type == null;
    }

    /** The argument type, or null for a literal. */
    public ArgumentType<?> getType() {
        return type;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Command<S> getCommand() {
        return command;
    }

    /** The suggestion provider, or null. */
    public SuggestionProvider<S> getSuggestionsProvider() {
        return suggestions;
    }

    public List<CommandNode<S>> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /**
     * Adds a child; a child of the same name already here absorbs the new one's command and
     * children instead. Returns the child now in the tree.
     */
    public CommandNode<S> addChild(CommandNode<S> node) {
        for (CommandNode<S> child : children) {
            if (child.name.equals(node.name)) {
                if (node.command != null) {
                    child.command = node.command;
                }
                for (CommandNode<S> grandchild : node.children) {
                    child.addChild(grandchild);
                }
                return child;
            }
        }
        children.add(node);
        return node;
    }
}
