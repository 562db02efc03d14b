// Stand-in for Minecraft's GuiGraphicsExtractor: paints rectangles and textures into a BufferedImage.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final Graphics2D graphics;

    public GuiGraphicsExtractor(BufferedImage target) {
        graphics = target.createGraphics();
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * The pipeline and argb tint are ignored here, while the game draws through the pipeline and
     * multiplies by the colour.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight, int argb) {
        BufferedImage image = Minecraft.getInstance().getTextureManager().getTexture(texture).getPixels();
        float sx = (float) image.getWidth() / textureWidth;
        float sy = (float) image.getHeight() / textureHeight;
        graphics.drawImage(image, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
                (int) ((u + width) * sx), (int) ((v + height) * sy), null);
    }
}
