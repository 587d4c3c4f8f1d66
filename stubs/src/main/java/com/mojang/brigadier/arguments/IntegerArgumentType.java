// Stand-in for Brigadier's IntegerArgumentType (Brigadier is served by no registry here).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** An int within [min, max]. */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, int.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int value = reader.readInt();
        // Out of range, this stub reports the position just after the number, whereas Brigadier
        // resets the cursor to where the number began before throwing.
        if (value < min) {
            throw new CommandSyntaxException("Integer must not be less than " + min + ", found " + value,
                    reader.getString(), reader.getCursor());
        }
        if (value > max) {
            throw new CommandSyntaxException("Integer must not be more than " + max + ", found " + value,
                    reader.getString(), reader.getCursor());
        }
        return value;
    }
}
