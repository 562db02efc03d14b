package com.terraformersmc.modmenu.util.mod.fabric;

import com.terraformersmc.modmenu.util.mod.Mod;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * A Mod read from a loader mod container's metadata.
 */
public class FabricMod implements Mod {
  private final ModContainer container;

  public FabricMod(ModContainer container) {
    this.container = container;
  }

  @Override
  public String getId() {
    return container.getMetadata().getId();
  }

  @Override
  public DynamicTexture getIcon(FabricIconHandler iconHandler, int size) {
    // Optional.orElseThrow() throws if the metadata names no icon.
    return iconHandler.createIcon(container, container.getMetadata().getIconPath(size).orElseThrow(), size);
  }

  @Override
  public String getTranslatedName() {
    return container.getMetadata().getName();
  }
}
