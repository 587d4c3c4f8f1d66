// Stand-in for Minecraft's Slot (class_1735): one inventory index at a position in a screen.
package net.minecraft;

import com.mojang.datafixers.util.Pair;

public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    public final int field_7873;
    public final int field_7872;
    public int field_7874;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() { return field_7871.method_5438(index); }
    public boolean method_7681() { return !method_7677().method_7960(); }
    public void method_53512(class_1799 stack) { field_7871.method_5447(index, stack); }
    public void method_7668() { field_7871.method_5431(); }

    /** The empty-slot icon (atlas, sprite), or null for none. */
    public Pair<class_2960, class_2960> method_7679() { return null; }
}
