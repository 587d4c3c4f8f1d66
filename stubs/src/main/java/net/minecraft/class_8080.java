// Stand-in for Minecraft's LimbAnimator (class_8080): limb swing values the renderer copies.
package net.minecraft;

public class class_8080 {
    private float field_42109;
    private float speed;
    private float field_42111;

    public float method_48566() { return speed; }
    public void method_48567(float speed) { this.speed = speed; }
}
