// Stand-in for Minecraft's EntityAttribute (class_1320).
package net.minecraft;

public final class class_1320 {
    private final String id;

    class_1320(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    @Override public String toString() { return id; }
}
