// Stand-in for Minecraft's NBT tag supertype (class_2520), written from the mod's calls.
package net.minecraft;

import java.util.Arrays;
import java.util.stream.Collectors;

/** A piece of NBT data. Every tag has a type id and prints itself as SNBT via {@link #toString()}. */
public abstract class class_2520 {
    static final byte END = 0;
    static final byte BYTE = 1;
    static final byte INT = 3;
    static final byte LONG = 4;
    static final byte FLOAT = 5;
    static final byte DOUBLE = 6;
    static final byte STRING = 8;
    static final byte LIST = 9;
    static final byte COMPOUND = 10;
    static final byte INT_ARRAY = 11;

    /** Only tags of this package may extend this class. */
    class_2520() {
    }

    /** The type id of this tag (1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array). */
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
            case LONG: return "long";
            case FLOAT: return "float";
            case DOUBLE: return "double";
            case STRING: return "string";
            case LIST: return "list";
            case COMPOUND: return "compound";
            case INT_ARRAY: return "int array";
            default: return "type " + id;
        }
    }

    /** A numeric tag; its value can be read as any numeric type. */
    abstract static class Num extends class_2520 {
        abstract long longValue();

        abstract double doubleValue();

        int intValue() {
            return (int) longValue();
        }

        float floatValue() {
            return (float) doubleValue();
        }

        byte byteValue() {
            return (byte) intValue();
        }
    }

    /** A byte tag, also used for booleans (1/0). */
    static final class ByteTag extends Num {
        private final byte value;

        ByteTag(byte value) {
            this.value = value;
        }

        @Override
        byte typeId() {
            return BYTE;
        }

        @Override
        long longValue() {
            return value;
        }

        @Override
        double doubleValue() {
            return value;
        }

        @Override
        public String toString() {
            return value + "b";
        }
    }

    /** An int tag. */
    static final class IntTag extends Num {
        private final int value;

        IntTag(int value) {
            this.value = value;
        }

        @Override
        byte typeId() {
            return INT;
        }

        @Override
        long longValue() {
            return value;
        }

        @Override
        double doubleValue() {
            return value;
        }

        @Override
        public String toString() {
            return Integer.toString(value);
        }
    }

    /** A long tag. */
    static final class LongTag extends Num {
        private final long value;

        LongTag(long value) {
            this.value = value;
        }

        @Override
        byte typeId() {
            return LONG;
        }

        @Override
        long longValue() {
            return value;
        }

        @Override
        double doubleValue() {
            return value;
        }

        @Override
        public String toString() {
            return value + "L";
        }
    }

    /** A float tag. */
    static final class FloatTag extends Num {
        private final float value;

        FloatTag(float value) {
            this.value = value;
        }

        @Override
        byte typeId() {
            return FLOAT;
        }

        @Override
        long longValue() {
            return (long) value;
        }

        @Override
        int intValue() {
            return (int) value;
        }

        @Override
        double doubleValue() {
            return value;
        }

        @Override
        float floatValue() {
            return value;
        }

        @Override
        public String toString() {
            return Float.toString(value) + "f";
        }
    }

    /** A double tag. */
    static final class DoubleTag extends Num {
        private final double value;

        DoubleTag(double value) {
            this.value = value;
        }

        @Override
        byte typeId() {
            return DOUBLE;
        }

        @Override
        long longValue() {
            return (long) value;
        }

        @Override
        int intValue() {
            return (int) value;
        }

        @Override
        double doubleValue() {
            return value;
        }

        @Override
        public String toString() {
            return Double.toString(value) + "d";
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
