// Stand-in for Minecraft's NbtComponent (class_9279): custom data held by a stack, copied in and out.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_9279 {
    private final String snbt;

    private class_9279(String snbt) {
        this.snbt = snbt;
    }

    public static class_9279 method_57456(class_2487 nbt) {
        return new class_9279(nbt.toString());
    }

    /** A fresh copy of the held compound. */
    public class_2487 method_57461() {
        try {
            return class_2522.method_10718(snbt);
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public boolean equals(Object o) { return o instanceof class_9279 c && c.snbt.equals(snbt); }
    @Override public int hashCode() { return snbt.hashCode(); }
}
