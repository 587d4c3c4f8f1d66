// Stand-in for Minecraft's Path (class_11): a straight line to a target.
package net.minecraft;

public class class_11 {
    private final class_2338 target;
    private final boolean reaches;

    class_11(class_2338 target, boolean reaches) {
        this.target = target;
        this.reaches = reaches;
    }

    public boolean method_21655() { return reaches; }

    public class_2338 getTarget() { return target; }
}
