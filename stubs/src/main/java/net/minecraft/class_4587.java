// Stand-in for Minecraft's MatrixStack (class_4587): keeps only the push/pop depth.
package net.minecraft;

import java.util.NoSuchElementException;

public class class_4587 {
    private int depth;

    public void method_22903() { depth++; }

    public void method_22909() {
        if (depth == 0) throw new NoSuchElementException("Matrix stack is empty");
        depth--;
    }

    public void method_46416(float x, float y, float z) {}

    public void method_22905(float x, float y, float z) {}
}
