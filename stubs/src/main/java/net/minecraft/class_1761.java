// Stand-in for Minecraft's ItemGroup (class_1761): only its registry key type is used.
package net.minecraft;

public final class class_1761 {
    private class_1761() {}
}
