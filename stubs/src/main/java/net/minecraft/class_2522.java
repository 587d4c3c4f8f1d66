// Stand-in for Minecraft's SNBT text reader (class_2522), written from the mod's calls.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Arrays;
import java.util.regex.Pattern;

/** Reads SNBT text into tags. */
public final class class_2522 {
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern FLOAT =
            Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE =
            Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);

    private final String text;
    private int pos;

    private class_2522(String text) {
        this.text = text;
    }

    /** Parses SNBT text holding one compound (whitespace allowed around it); throws on bad text. */
    public static class_2487 method_10718(String snbt) throws CommandSyntaxException {
        class_2522 reader = new class_2522(snbt);
        class_2487 compound = reader.readCompound();
        reader.skipWhitespace();
        if (reader.pos < snbt.length()) {
            throw reader.error("Unexpected trailing data");
        }
        return compound;
    }

    /** Reads {@code {key:value,...}}. */
    private class_2487 readCompound() throws CommandSyntaxException {
        skipWhitespace();
        expect('{');
        class_2487 compound = new class_2487();
        skipWhitespace();
        if (peekIs('}')) {
            pos++;
            return compound;
        }
        while (true) {
            String key = readKey();
            skipWhitespace();
            expect(':');
            compound.method_10566(key, readValue());
            skipWhitespace();
            if (peekIs(',')) {
                pos++;
            } else if (peekIs('}')) {
                pos++;
                return compound;
            } else {
                throw error("Expected ',' or '}'");
            }
        }
    }

    /** Reads a quoted or bare compound key. */
    private String readKey() throws CommandSyntaxException {
        skipWhitespace();
        // Keys open a quoted string only on a double quote here, while Minecraft's reader also
        // accepts single quotes.
        if (peekIs('"')) {
            return readQuoted();
        }
        String key = readBare();
        if (key.isEmpty()) {
            throw error("Expected key");
        }
        return key;
    }

    /** Reads any value: compound, list, int array, quoted string, number or bare string. */
    private class_2520 readValue() throws CommandSyntaxException {
        skipWhitespace();
        if (peekIs('{')) {
            return readCompound();
        }
        if (peekIs('[')) {
            return readListOrArray();
        }
        // As with keys, this stub reads only double-quoted strings, whereas Minecraft's reader
        // also accepts single-quoted ones.
        if (peekIs('"')) {
            return class_2519.method_23256(readQuoted());
        }
        String word = readBare();
        if (word.isEmpty()) {
            throw error("Expected value");
        }
        return typeBare(word);
    }

    /** Reads {@code [a,b,...]} (one element type) or {@code [I;1,2,...]}. */
    private class_2520 readListOrArray() throws CommandSyntaxException {
        expect('[');
        // Only int arrays ([I;) are read in this stub; Minecraft's reader also takes byte ([B;)
        // and long ([L;) arrays.
        if (pos + 1 < text.length() && text.charAt(pos + 1) == ';' && Character.isLetter(text.charAt(pos))) {
            char kind = text.charAt(pos);
            if (kind != 'I') {
                throw error("Unsupported array type '" + kind + "'");
            }
            pos += 2;
            return readIntArray();
        }
        class_2499 list = new class_2499();
        skipWhitespace();
        if (peekIs(']')) {
            pos++;
            return list;
        }
        while (true) {
            skipWhitespace();
            int at = pos;
            class_2520 value = readValue();
            if (list.size() > 0 && value.typeId() != list.elementType()) {
                throw error("Can't insert " + class_2520.typeName(value.typeId()) + " into list of "
                        + class_2520.typeName(list.elementType()), at);
            }
            list.add(value);
            skipWhitespace();
            if (peekIs(',')) {
                pos++;
            } else if (peekIs(']')) {
                pos++;
                return list;
            } else {
                throw error("Expected ',' or ']'");
            }
        }
    }

    /** Reads the rest of {@code [I;1,2,...]} after the {@code I;}. */
    private class_2520 readIntArray() throws CommandSyntaxException {
        int[] values = new int[8];
        int count = 0;
        skipWhitespace();
        if (peekIs(']')) {
            pos++;
            return new class_2520.IntArrayTag(new int[0]);
        }
        while (true) {
            skipWhitespace();
            int at = pos;
            class_2520 value = readValue();
            if (!(value instanceof class_2520.Num n) || n.typeId() != class_2520.INT) {
                throw error("Can't insert " + class_2520.typeName(value.typeId()) + " into int array", at);
            }
            if (count == values.length) {
                values = Arrays.copyOf(values, count * 2);
            }
            values[count++] = n.intValue();
            skipWhitespace();
            if (peekIs(',')) {
                pos++;
            } else if (peekIs(']')) {
                pos++;
                return new class_2520.IntArrayTag(Arrays.copyOf(values, count));
            } else {
                throw error("Expected ',' or ']'");
            }
        }
    }

    /** Types a bare word as the writer prints numbers (1b, 1, 1.0f, 1.0d); anything else is a string. */
    private static class_2520 typeBare(String word) {
        // Unlike Minecraft's reader, this stub knows no short (s) or long (L) suffix, reads a
        // decimal without a suffix such as 1.5 as a string rather than a double, and reads true
        // and false as strings rather than the bytes 1 and 0.
        try {
            if (BYTE.matcher(word).matches()) {
                return new class_2520.Num(class_2520.BYTE, Byte.parseByte(cut(word)));
            }
            if (INT.matcher(word).matches()) {
                return new class_2520.Num(class_2520.INT, Integer.parseInt(word));
            }
            if (FLOAT.matcher(word).matches()) {
                return new class_2520.Num(class_2520.FLOAT, Float.parseFloat(cut(word)));
            }
            if (DOUBLE.matcher(word).matches()) {
                return new class_2520.Num(class_2520.DOUBLE, Double.parseDouble(cut(word)));
            }
        } catch (NumberFormatException outOfRange) {
            // A number too large for its type stays a string.
        }
        return class_2519.method_23256(word);
    }

    /** {@code word} without its one-letter suffix. */
    private static String cut(String word) {
        return word.substring(0, word.length() - 1);
    }

    /** Reads a double-quoted string, undoing escapes. */
    private String readQuoted() throws CommandSyntaxException {
        int start = pos;
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) {
                return sb.toString();
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (pos >= text.length()) {
                break;
            }
            char e = text.charAt(pos++);
            switch (e) {
                case '\\', '"' -> sb.append(e);
                case 'n' -> sb.append('\n');
                case 't' -> sb.append('\t');
                case 'r' -> sb.append('\r');
                default -> throw error("Invalid escape sequence '\\" + e + "'", pos - 2);
            }
        }
        throw new CommandSyntaxException("Expected closing " + quote + " at position " + text.length()
                + " (string opened at position " + start + ")");
    }

    /** Reads a run of bare-word characters (possibly none). */
    private String readBare() {
        int start = pos;
        while (pos < text.length() && class_2519.isBareChar(text.charAt(pos))) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private void skipWhitespace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean peekIs(char c) {
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!peekIs(c)) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private CommandSyntaxException error(String message) {
        return error(message, pos);
    }

    private CommandSyntaxException error(String message, int at) {
        return new CommandSyntaxException(message + " at position " + at);
    }
}
