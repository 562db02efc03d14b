package com.terraformersmc.modmenu.util.mod;

import com.terraformersmc.modmenu.util.mod.fabric.FabricIconHandler;

import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * A loaded mod as the Mods screen shows it.
 */
public interface Mod {
  String getId();

  /**
   * The mod's icon as a size x size texture, loaded and kept by the handler.
   */
  DynamicTexture getIcon(FabricIconHandler iconHandler, int size);

  String getTranslatedName();
}
