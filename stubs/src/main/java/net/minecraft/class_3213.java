// Stand-in for Minecraft's ServerBossBar (class_3213): a bar shown to a set of players.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();

    public class_3213(class_2561 name, class_1260 color, class_1261 style) {
        super(name, color, style);
    }

    public Collection<class_3222> method_14092() { return Collections.unmodifiableCollection(new ArrayList<>(players)); }

    public void method_14088(class_3222 player) {
        // Records the bar on the player instead of sending it a boss bar packet, as Minecraft
        // does.
        if (players.add(player)) player.getBossBars().add(this);
    }

    public void method_14089(class_3222 player) {
        if (players.remove(player)) player.getBossBars().remove(this);
    }

    public void method_14094() {
        for (class_3222 p : new ArrayList<>(players)) method_14089(p);
    }
}
