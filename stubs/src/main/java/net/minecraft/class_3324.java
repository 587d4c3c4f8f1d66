// Stand-in for Minecraft's PlayerManager (class_3324): the players online.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public void add(class_3222 player) { players.add(player); }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14566(String name) {
        // Matches the name case-sensitively, unlike Minecraft, which ignores case.
        for (class_3222 p : players) if (p.method_5477().getString().equals(name)) return p;
        return null;
    }
}
