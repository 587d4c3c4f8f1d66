// Stand-in for Minecraft's LookAroundGoal (class_1376): plain, the head stays as it is.
package net.minecraft;

public class class_1376 extends class_1352 {
    public class_1376(class_1308 mob) {}

    @Override public boolean method_6264() { return false; }
}
