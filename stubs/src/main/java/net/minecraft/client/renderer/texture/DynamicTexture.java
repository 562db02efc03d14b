// Stand-in for Minecraft's DynamicTexture, over a BufferedImage instead of a NativeImage.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class DynamicTexture implements AutoCloseable {
    private BufferedImage pixels;

    public DynamicTexture(BufferedImage pixels) {
        this.pixels = pixels;
    }

    public BufferedImage getPixels() {
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
