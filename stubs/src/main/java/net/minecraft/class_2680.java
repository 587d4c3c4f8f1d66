// Stand-in for Minecraft's BlockState (class_2680): the flat world knows only air and stone.
package net.minecraft;

public final class class_2680 {
    public static final class_2680 AIR = new class_2680(false);
    public static final class_2680 STONE = new class_2680(true);

    private final boolean solid;

    private class_2680(boolean solid) {
        this.solid = solid;
    }

    public boolean method_26215() { return !solid; }

    /** Solid enough to stand on. */
    public boolean method_26225() { return solid; }
}
