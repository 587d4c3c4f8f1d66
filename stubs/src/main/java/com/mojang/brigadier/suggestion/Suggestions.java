// Stand-in for Brigadier's Suggestions (Brigadier is served by no registry here).
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for one input. */
public class Suggestions {
    private final List<Suggestion> list;

    Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    public List<Suggestion> getList() {
        return list;
    }
}
