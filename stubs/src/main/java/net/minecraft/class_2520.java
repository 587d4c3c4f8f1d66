// Stand-in for Minecraft's NBT tag supertype (class_2520), written from the mod's calls.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

/** A piece of NBT data. Every tag has a type id and prints itself as SNBT via {@link #toString()}. */
public abstract class class_2520 {
    static final byte END = 0;
    static final byte BYTE = 1;
    static final byte INT = 3;
    static final byte FLOAT = 5;
    static final byte DOUBLE = 6;
    static final byte STRING = 8;
    static final byte LIST = 9;
    static final byte COMPOUND = 10;
    static final byte INT_ARRAY = 11;

    /** Only tags of this package may extend this class. */
    class_2520() {
    }

    /** The type id of this tag (1 byte, 3 int, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array). */
    abstract byte typeId();

    /** The SNBT text of this tag. */
    @Override
    public abstract String toString();

    /** A readable name for a type id, used in error messages. */
    static String typeName(byte id) {
        switch (id) {
            case END: return "end";
            case BYTE: return "byte";
            case INT: return "int";
            case FLOAT: return "float";
            case DOUBLE: return "double";
            case STRING: return "string";
            case LIST: return "list";
            case COMPOUND: return "compound";
            case INT_ARRAY: return "int array";
            default: return "type " + id;
        }
    }

    /** A numeric tag (byte, int, float or double); its value can be read as any numeric type. */
    static final class Num extends class_2520 {
        private final byte type;
        private final Number value;

        Num(byte type, Number value) {
            this.type = type;
            this.value = value;
        }

        @Override
        byte typeId() {
            return type;
        }

        int intValue() {
            return value.intValue();
        }

        float floatValue() {
            return value.floatValue();
        }

        double doubleValue() {
            return value.doubleValue();
        }

        byte byteValue() {
            return value.byteValue();
        }

        @Override
        public String toString() {
            return switch (type) {
                case BYTE -> value.byteValue() + "b";
                case FLOAT -> Float.toString(value.floatValue()) + "f";
                case DOUBLE -> Double.toString(value.doubleValue()) + "d";
                default -> Integer.toString(value.intValue());
            };
        }
    }

    /** An int array tag; it holds the array it was given (no copy). */
    static final class IntArrayTag extends class_2520 {
        private final int[] value;

        IntArrayTag(int[] value) {
            this.value = value;
        }

        int[] value() {
            return value;
        }

        @Override
        byte typeId() {
            return INT_ARRAY;
        }

        @Override
        public String toString() {
            return Arrays.stream(value).mapToObj(Integer::toString).collect(Collectors.joining(",", "[I;", "]"));
        }
    }
}
