/*
 * Reads a mod's icon file, scales it into a square ARGB image and wraps it as a texture, caching
 * each texture under the pair of resolved path and size. FabricMod.getIcon is the caller: a repeat
 * call for the same path and size returns the texture already made without reading the file again.
 * close releases every cached texture and empties the map, so a later createIcon loads the file
 * afresh.
 */
package com.terraformersmc.modmenu.util.mod.fabric;

import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * Loads mod icons into textures of the asked size and keeps each one until closed.
 */
public class FabricIconHandler implements Closeable {
  private final Map<List<Object>, DynamicTexture> icons = new HashMap<>();

  public DynamicTexture createIcon(ModContainer container, String iconPath, int size) {
    // orElseThrow throws NoSuchElementException when the container has no file at iconPath, before
    // the cache is consulted.
    Path path = container.findPath(iconPath).orElseThrow();
    return icons.computeIfAbsent(List.of(path, size), key -> {
      try (InputStream in = Files.newInputStream(path)) {
        BufferedImage icon = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        // drawImage stretches the source to fill the whole size by size square, so a 64 by 32 file
        // drawn at size 32 is squeezed to 32 by 32 without keeping its shape.
        icon.createGraphics().drawImage(ImageIO.read(in), 0, 0, size, size, null);
        return new DynamicTexture(icon);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    });
  }

  /**
   * Frees every loaded icon.
   */
  @Override
  public void close() {
    icons.values().forEach(DynamicTexture::close);
    icons.clear();
  }
}
