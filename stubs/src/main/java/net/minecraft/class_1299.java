// Stand-in for Minecraft's EntityType (class_1299): a factory and dimensions, with a few of the
// game's types (plain mobs here) so models other than the player can be chosen.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player", class_1300.<class_1657>method_5903((t, w) -> null, class_1311.field_17715).method_17687(0.6f, 1.8f));
    public static final class_1299<GameMob> field_6093 = register("pig", class_1300.<GameMob>method_5903(GameMob::new, class_1311.field_6294).method_17687(0.9f, 0.9f));
    public static final class_1299<class_1542> ITEM = register("item", class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25f, 0.25f));

    static {
        register("zombie", class_1300.<GameMob>method_5903(GameMob::new, class_1311.field_6302).method_17687(0.6f, 1.95f));
        register("skeleton", class_1300.<GameMob>method_5903(GameMob::new, class_1311.field_6302).method_17687(0.6f, 1.99f));
        register("villager", class_1300.<GameMob>method_5903(GameMob::new, class_1311.field_6294).method_17687(0.6f, 1.95f));
    }

    private final class_4049<T> factory;
    private final class_4048 dimensions;

    class_1299(class_4049<T> factory, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", id), builder.method_5905(id));
    }

    /** Loads this class, so the game's types are registered. */
    static void bootstrap() {}

    public class_4048 method_18386() { return dimensions; }

    /** A new entity of this type in the world, or null for types that can't be made so. */
    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    public class_2561 method_5897() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return class_2561.method_43471("entity." + id.getNamespace() + "." + id.getPath());
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private class_4048 dimensions = new class_4048(0.6f, 1.8f);

        private class_1300(class_4049<T> factory) {
            this.factory = factory;
        }

        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory);
        }

        public class_1300<T> method_17687(float width, float height) {
            this.dimensions = new class_4048(width, height);
            return this;
        }

        public class_1299<T> method_5905(String id) {
            return new class_1299<>(factory, dimensions);
        }
    }

    /** A plain mob standing for the game's own creatures. */
    public static class GameMob extends class_1314 {
        public GameMob(class_1299<? extends class_1314> type, class_1937 world) {
            super(type, world);
        }
    }
}
