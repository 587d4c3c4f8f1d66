// Stand-in for Minecraft's DamageType (class_8110): only its registry keys are used.
package net.minecraft;

public final class class_8110 {
    private class_8110() {}
}
