// Stand-in for brigadier's CommandSyntaxException (brigadier is served by no registry here).
package com.mojang.brigadier.exceptions;

/** Bad command input or bad SNBT text; the message says what and where. */
public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;

    public CommandSyntaxException(String message) {
        super(message);
    }

    /** A failure at {@code cursor} in {@code input}; the message ends with where it happened. */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message + " at position " + cursor + ": " + context(input, cursor));
    }

    private static String context(String input, int cursor) {
        int end = Math.max(0, Math.min(input.length(), cursor));
        int start = Math.max(0, end - CONTEXT_AMOUNT);
        return (start > 0 ? "..." : "") + input.substring(start, end) + "<--[HERE]";
    }
}
