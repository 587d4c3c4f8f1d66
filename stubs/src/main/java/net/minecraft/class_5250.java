// Stand-in for Minecraft's MutableText (class_5250): one literal or translatable part plus
// appended siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(literal != null ? literal : format());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String format() {
        String pattern = class_2477.translate(key);
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]);
        }
        try {
            // String.format takes any Java specifier here, while Minecraft's translatable text
            // supports only %s, %n$s and %% and otherwise shows the raw pattern.
            return String.format(pattern, plain);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public String toString() { return getString(); }
}
