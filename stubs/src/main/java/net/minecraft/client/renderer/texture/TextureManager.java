// Stand-in for Minecraft's TextureManager: textures by identifier.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, DynamicTexture> byPath = new HashMap<>();

    public void register(Identifier id, DynamicTexture texture) {
        DynamicTexture old = byPath.put(id, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    public DynamicTexture getTexture(Identifier id) {
        // Unknown ids give null; the game loads them as textures.
        return byPath.get(id);
    }
}
