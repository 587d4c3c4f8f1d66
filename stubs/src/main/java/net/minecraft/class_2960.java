// Stand-in for Minecraft's Identifier (class_2960), written from the mod's calls.
package net.minecraft;

/** A namespaced id such as {@code ultimate-npc:npc}. */
public final class class_2960 {
    private final String namespace;
    private final String path;

    /** Public in this host, as the mod constructs ids directly. */
    public class_2960(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true)) {
            throw new IllegalArgumentException("Bad identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_43902(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Parses {@code ns:path} (or {@code path} in the minecraft namespace); null when invalid. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String ns = colon >= 0 ? id.substring(0, colon) : "minecraft";
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        return valid(ns, false) && valid(path, true) ? new class_2960(ns, path) : null;
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }

    private static boolean valid(String s, boolean slash) {
        if (s == null || s.isEmpty()) return false;
        for (char c : s.toCharArray()) {
            boolean ok = c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || slash && c == '/';
            if (!ok) return false;
        }
        return true;
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }
    @Override public int hashCode() { return namespace.hashCode() * 31 + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
