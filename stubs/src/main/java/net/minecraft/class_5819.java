// Stand-in for Minecraft's Random (class_5819), handing on to java.util.Random.
package net.minecraft;

import java.util.Random;

public final class class_5819 {
    private final Random random = new Random();

    public float method_43057() { return random.nextFloat(); }
    public double method_43058() { return random.nextDouble(); }
    public int method_43048(int bound) { return random.nextInt(bound); }
}
