// Stand-in for Minecraft's EntityAttribute (class_1320).
package net.minecraft;

public final class class_1320 {
    private final String id;
    /** Whether the game sends the value to clients. */
    final boolean tracked;

    class_1320(String id, boolean tracked) {
        this.id = id;
        this.tracked = tracked;
    }

    public String getId() { return id; }

    @Override public String toString() { return id; }
}
