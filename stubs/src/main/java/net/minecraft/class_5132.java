// Stand-in for Minecraft's DefaultAttributeContainer (class_5132) and its builder (class_5133).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_5132 {
    /**
     * Keeps plain default numbers per attribute, where Minecraft keeps attribute instances.
     */
    private final Map<class_1320, Double> defaults;

    private class_5132(Map<class_1320, Double> defaults) {
        this.defaults = defaults;
    }

    Map<class_1320, Double> defaults() { return defaults; }

    public static class class_5133 {
        private final Map<class_1320, Double> defaults = new LinkedHashMap<>();

        public class_5133 method_26868(class_1320 attribute, double value) {
            defaults.put(attribute, value);
            return this;
        }

        public class_5132 method_26866() {
            return new class_5132(new LinkedHashMap<>(defaults));
        }
    }
}
