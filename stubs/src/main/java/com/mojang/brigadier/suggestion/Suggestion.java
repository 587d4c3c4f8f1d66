// Stand-in for Brigadier's Suggestion (Brigadier is served by no registry here).
package com.mojang.brigadier.suggestion;

/** One completion text. */
public class Suggestion {
    private final String text;

    Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
