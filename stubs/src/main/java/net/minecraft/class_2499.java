// Stand-in for Minecraft's NBT list tag (class_2499), written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A list tag whose elements all have one type. */
public class class_2499 extends class_2520 {
    private final List<class_2520> items = new ArrayList<>();
    private byte elementType = END;

    /** An empty list. */
    public class_2499() {
    }

    @Override
    byte typeId() {
        return LIST;
    }

    /** The type id of the elements; 0 while the list is empty. */
    byte elementType() {
        return items.isEmpty() ? END : elementType;
    }

    /** Appends {@code tag}; throws UnsupportedOperationException when its type differs from the other elements'. */
    public boolean add(class_2520 tag) {
        if (tag == null) {
            throw new NullPointerException("Null tag in list");
        }
        byte type = tag.typeId();
        if (!items.isEmpty() && type != elementType) {
            throw new UnsupportedOperationException(
                    "Trying to add tag of type " + typeName(type) + " to list of " + typeName(elementType));
        }
        elementType = type;
        return items.add(tag);
    }

    /** The number of elements. */
    public int size() {
        return items.size();
    }

    /** The compound at {@code i}, or a new empty compound when out of range or not a compound. */
    public class_2487 method_10602(int i) {
        if (i >= 0 && i < items.size() && items.get(i) instanceof class_2487 c) {
            return c;
        }
        return new class_2487();
    }

    /** The string at {@code i}, or "" when out of range or not a string. */
    public String method_10608(int i) {
        if (i >= 0 && i < items.size() && items.get(i) instanceof class_2519 s) {
            return s.value();
        }
        return "";
    }

    /** SNBT text, e.g. {@code ["a","b"]} or {@code []}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(items.get(i));
        }
        return sb.append(']').toString();
    }
}
