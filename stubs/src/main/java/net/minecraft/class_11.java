// Stand-in for Minecraft's Path (class_11): a straight line to a target.
package net.minecraft;

public class class_11 {
    private final boolean reaches;

    class_11(boolean reaches) {
        this.reaches = reaches;
    }

    public boolean method_21655() { return reaches; }
}
