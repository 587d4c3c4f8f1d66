// Stand-in for Minecraft's GoalSelector (class_1355): each tick, stops goals that should not go on,
// starts the goals that can start when their controls are free or held by a goal of lower
// priority, and ticks the running ones.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Minecraft's GoalSelector, it has no disabled controls and no separate tickGoals step, so
 * every call both picks and ticks goals.
 */
public class class_1355 {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<class_1352.class_4134, Entry> holders = new EnumMap<>(class_1352.class_4134.class);

    private static final class Entry {
        final int priority;
        final class_1352 goal;
        boolean running;

        Entry(int priority, class_1352 goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void method_6275() {
        for (Entry e : goals) {
            if (e.running && !e.goal.method_6266()) stop(e);
        }
        for (Entry e : goals) {
            if (!e.running && controlsFree(e) && e.goal.method_6264()) {
                for (class_1352.class_4134 c : e.goal.method_6271()) {
                    Entry holder = holders.get(c);
                    if (holder != null) stop(holder);
                    holders.put(c, e);
                }
                e.running = true;
                e.goal.method_6269();
            }
        }
        for (Entry e : goals) {
            if (e.running) e.goal.method_6268();
        }
    }

    private boolean controlsFree(Entry e) {
        for (class_1352.class_4134 c : e.goal.method_6271()) {
            Entry holder = holders.get(c);
            if (holder != null && (holder.priority <= e.priority || !holder.goal.method_6267())) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.method_6270();
        holders.values().removeIf(h -> h == e);
    }

}
