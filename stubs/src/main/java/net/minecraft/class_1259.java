// Stand-in for Minecraft's BossBar (class_1259): name and fraction.
package net.minecraft;

public abstract class class_1259 {
    private class_2561 name;
    private float percent = 1.0f;

    /**
     * Drops color and style; Minecraft's boss bar keeps both.
     */
    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
    }

    public class_2561 method_5414() { return name; }
    public void method_5413(class_2561 name) { this.name = name; }
    public float method_5412() { return percent; }
    public void method_5408(float percent) { this.percent = percent; }

    public enum class_1260 {
        field_5783 // PINK
    }

    public enum class_1261 {
        field_5795 // PROGRESS
    }
}
