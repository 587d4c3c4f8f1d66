// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): the handlers the mod uses.
package net.minecraft;

public final class class_2943 {
    private class_2943() {}

    public static final class_2941<String> field_13326 = new class_2941<>(String.class);
    public static final class_2941<Boolean> field_13323 = new class_2941<>(Boolean.class);
    public static final class_2941<Float> field_13320 = new class_2941<>(Float.class);
    public static final class_2941<Integer> field_13327 = new class_2941<>(Integer.class);
}
