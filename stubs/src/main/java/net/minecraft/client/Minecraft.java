// Stand-in for Minecraft's client: the instance, its texture manager and the open screen.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    static final int WIDTH = 320;
    static final int HEIGHT = 240;
    private final TextureManager textureManager = new TextureManager();
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public void setScreen(Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            // Fixed 320 by 240 size, where the game uses the window's scaled size.
            screen.init(this, WIDTH, HEIGHT);
        }
    }
}
