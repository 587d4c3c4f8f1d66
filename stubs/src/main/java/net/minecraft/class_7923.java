// Stand-in for Minecraft's Registries (class_7923): the three registries the mod reads and writes.
package net.minecraft;

public final class class_7923 {
    private class_7923() {}

    /** Entity types; unknown ids give the pig. */
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(new class_2960("minecraft", "pig"));
    /** Items; unknown ids give air. */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(new class_2960("minecraft", "air"));
    /** Screen handler types. */
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>(null);

    static {
        // The game's own entries are there before any mod registers.
        class_1802.bootstrap();
        class_1299.bootstrap();
    }
}
