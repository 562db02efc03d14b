package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.gui.widget.ModIconListWidget;
import com.terraformersmc.modmenu.util.mod.Mod;
import com.terraformersmc.modmenu.util.mod.fabric.FabricMod;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Lists every loaded mod in an icon sidebar and keeps the selected one.
 */
public class ModsScreen extends Screen {
  /** Sidebar width: 40 px rows plus the 4 px margin on each side. */
  private static final int SIDEBAR_WIDTH = 48;

  private ModIconListWidget sidebar;
  private Mod selectedMod;

  public ModsScreen() {
    super(Component.literal("Mods"));
  }

  @Override
  protected void init() {
    sidebar = addRenderableWidget(new ModIconListWidget(minecraft, SIDEBAR_WIDTH, height, 0, this));
    sidebar.populate(FabricLoader.getInstance().getAllMods().stream().<Mod>map(FabricMod::new).toList());
  }

  /**
   * Selects the mod with this id and syncs the sidebar silently, so it does not call back.
   */
  public void selectModById(String id) {
    for (ModIconListWidget.IconEntry entry : sidebar.children()) {
      if (entry.getMod().getId().equals(id)) {
        selectedMod = entry.getMod();
        sidebar.setSelectedSilently(entry);
      }
    }
  }

  public Mod getSelectedMod() {
    return selectedMod;
  }

  @Override
  public void removed() {
    sidebar.close();
  }
}
