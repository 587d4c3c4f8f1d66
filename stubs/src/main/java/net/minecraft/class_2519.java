// Stand-in for Minecraft's NBT string tag (class_2519), written from the mod's calls.
package net.minecraft;

/** A string tag; prints as a double-quoted SNBT string. */
public final class class_2519 extends class_2520 {
    private final String value;

    private class_2519(String value) {
        if (value == null) {
            throw new NullPointerException("Null string not allowed");
        }
        this.value = value;
    }

    /** A string tag holding {@code value}. */
    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    /** The held string. */
    String value() {
        return value;
    }

    @Override
    byte typeId() {
        return STRING;
    }

    @Override
    public String toString() {
        return quote(value);
    }

    /** {@code s} in double quotes; {@code \}, {@code "}, newline, return and tab are escaped, other characters kept as-is. */
    static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\', '"' -> sb.append('\\').append(c);
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** Whether {@code c} may appear in an unquoted SNBT word (A-Z a-z 0-9 _ - . +). */
    static boolean isBareChar(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    /** A compound key as SNBT: bare when every character is plain, otherwise quoted. */
    static String key(String key) {
        if (key.isEmpty()) {
            return quote(key);
        }
        for (int i = 0; i < key.length(); i++) {
            if (!isBareChar(key.charAt(i))) {
                return quote(key);
            }
        }
        return key;
    }
}
