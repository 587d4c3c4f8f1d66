// Stand-in for Minecraft's NativeImage (class_1011): a decoded image (read with javax.imageio).
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 {
    private final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    /**
     * Reads any javax.imageio format, where Minecraft's NativeImage accepts only PNG.
     */
    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not a readable image");
        return new class_1011(image);
    }
}
