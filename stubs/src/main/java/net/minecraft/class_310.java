// Stand-in for Minecraft's MinecraftClient (class_310): the local client, in the same process as
// the server. It holds the client world and player once joined, the current screen (initialised
// at a window size in GUI units) and the texture manager and render dispatcher, which draw nothing.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1060 textureManager = new class_1060();
    private final class_898 renderDispatcher = new class_898();
    private final class_1144 soundManager = new class_1144();
    /** The window in GUI units: 1280x720 at GUI scale 3. */
    private static final int WIDTH = 427, HEIGHT = 240;
    private int mouseX, mouseY;

    public static class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    public class_1060 method_1531() { return textureManager; }
    public class_898 method_1561() { return renderDispatcher; }
    public class_1144 method_1483() { return soundManager; }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    /** Runs a task on the client thread; one thread here, so it runs now. */
    public void execute(Runnable task) {
        task.run();
    }

    /** A client tick: the current screen ticks, then a frame is drawn under the cursor. */
    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        render(mouseX, mouseY);
    }

    /** Moves the cursor and draws a frame of the current screen there. */
    public void render(int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        if (field_1755 != null) field_1755.method_25394(new class_332(), mouseX, mouseY, 0);
    }

    /** A click with a mouse button at a point: a frame under the cursor, then press and release. */
    public boolean click(double x, double y, int button) {
        render((int) x, (int) y);
        class_437 screen = field_1755;
        if (screen == null) return false;
        boolean taken = screen.method_25402(x, y, button);
        if (field_1755 == screen) screen.method_25406(x, y, button);
        return taken;
    }

    /** Types characters into the current screen. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (field_1755 != null) field_1755.method_25400(c, 0);
        }
    }

    /** Presses a key (GLFW key code) on the current screen. */
    public void pressKey(int keyCode) {
        if (field_1755 != null) field_1755.method_25404(keyCode, 0, 0);
    }

    public void join(MinecraftServer server, class_3222 player) {
        field_1687 = new class_638(server.method_30002().method_27983());
        field_1724 = new class_746(this, field_1687, player);
        player.setClient(field_1724);
    }

    public void track(class_1297 serverEntity) { field_1687.track(serverEntity, field_1724); }
    public void untrack(class_1297 serverEntity) { field_1687.untrack(serverEntity); }
}
