// Stand-in for Minecraft's NBT compound tag (class_2487), written from the mod's calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A compound tag: named tags kept in insertion order. Getters return a default when a key is missing or of another type. */
public class class_2487 extends class_2520 {
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    /** An empty compound. */
    public class_2487() {
    }

    @Override
    byte typeId() {
        return COMPOUND;
    }

    /** Puts any tag under {@code key}; returns the tag it replaced, or null. */
    public class_2520 method_10566(String key, class_2520 tag) {
        if (tag == null) {
            throw new NullPointerException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, tag);
    }

    /** Whether {@code key} holds a tag. */
    public boolean method_10545(String key) {
        return tags.containsKey(key);
    }

    /** Puts a string. */
    public void method_10582(String key, String value) {
        method_10566(key, class_2519.method_23256(value));
    }

    /** The string under {@code key}, or "" when missing or not a string. */
    public String method_10558(String key) {
        return tags.get(key) instanceof class_2519 s ? s.value() : "";
    }

    /** Puts an int. */
    public void method_10569(String key, int value) {
        tags.put(key, new Num(class_2520.INT, value));
    }

    /** The number under {@code key} as an int, or 0. */
    public int method_10550(String key) {
        return tags.get(key) instanceof Num n ? n.intValue() : 0;
    }

    /** Puts a float. */
    public void method_10548(String key, float value) {
        tags.put(key, new Num(class_2520.FLOAT, value));
    }

    /** The number under {@code key} as a float, or 0. */
    public float method_10583(String key) {
        return tags.get(key) instanceof Num n ? n.floatValue() : 0f;
    }

    /** Puts a double. */
    public void method_10549(String key, double value) {
        tags.put(key, new Num(class_2520.DOUBLE, value));
    }

    /** The number under {@code key} as a double, or 0. */
    public double method_10574(String key) {
        return tags.get(key) instanceof Num n ? n.doubleValue() : 0d;
    }

    /** Puts a boolean, stored as the byte 1 or 0. */
    public void method_10556(String key, boolean value) {
        tags.put(key, new Num(class_2520.BYTE, value ? (byte) 1 : (byte) 0));
    }

    /** Whether the number under {@code key}, read as a byte, is non-zero; false when missing. */
    public boolean method_10577(String key) {
        return tags.get(key) instanceof Num n && n.byteValue() != 0;
    }

    /** Puts an int array (the array itself is kept, not copied). */
    public void method_10539(String key, int[] value) {
        tags.put(key, new IntArrayTag(value));
    }

    /** The int array under {@code key}, or an empty array. */
    public int[] method_10561(String key) {
        return tags.get(key) instanceof IntArrayTag a ? a.value() : new int[0];
    }

    /** Puts a UUID as an int array of 4 (most-significant high, low; least-significant high, low). */
    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        method_10539(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** The UUID under {@code key}; throws IllegalArgumentException unless it holds a 4-int array. */
    public UUID method_25926(String key) {
        if (!method_25928(key)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array with length 4 for key " + key);
        }
        int[] a = method_10561(key);
        long most = ((long) a[0] << 32) | (a[1] & 0xFFFFFFFFL);
        long least = ((long) a[2] << 32) | (a[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }

    /** Whether {@code key} holds an int array of length 4 (a UUID). */
    public boolean method_25928(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.value().length == 4;
    }

    /** The compound under {@code key} itself (changes show here), or a new empty compound that is not stored. */
    public class_2487 method_10562(String key) {
        return tags.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    /** The list under {@code key} itself when it is empty or holds {@code elementType}, else a new empty list (not stored). */
    public class_2499 method_10554(String key, int elementType) {
        if (tags.get(key) instanceof class_2499 l && (l.size() == 0 || l.elementType() == elementType)) {
            return l;
        }
        return new class_2499();
    }

    /** SNBT text, keys in insertion order, e.g. {@code {Name:"Bob",Count:3}}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : tags.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(class_2519.key(e.getKey())).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
