/*
 * Shows a sidebar list whose rows hold only a mod's icon, and passes user selections on to the
 * owning ModsScreen. populate rebuilds the rows from a mod list and empties the icon cache. While
 * drawing, each row asks the widget for a texture id, which is built once per mod id by loading
 * the icon through the shared FabricIconHandler and registering it with the texture manager.
 * setSelected notifies the parent; setSelectedSilently does not.
 */
package com.terraformersmc.modmenu.gui.widget;

import com.terraformersmc.modmenu.gui.ModsScreen;
import com.terraformersmc.modmenu.util.mod.Mod;
import com.terraformersmc.modmenu.util.mod.fabric.FabricIconHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.NullMarked;
import org.jspecify.annotations.Nullable;

/**
 * A minimal icon-only sidebar list. Compact rows with just the mod icon,
 * highlight on hover/selection.
 */
@NullMarked
public class ModIconListWidget extends ObjectSelectionList<ModIconListWidget.IconEntry> implements AutoCloseable {

  private final Minecraft client;
  private final ModsScreen parent;
  private final FabricIconHandler iconHandler = new FabricIconHandler();
  /**
   * Maps mod id to its registered texture id; populate empties it, so the next draw builds each
   * icon again.
   */
  private final Map<String, Identifier> iconCache = new HashMap<>();

  public ModIconListWidget(Minecraft client, int width, int height, int y, ModsScreen parent) {
    // Each row is 34 px tall, while the highlight and icon only use its top 32 px.
    super(client, width, height, y, 34);
    this.client = client;
    this.parent = parent;
  }

  public void populate(List<Mod> mods) {
    clearEntries();
    iconCache.clear();
    for (Mod mod : mods) {
      addEntry(new IconEntry(mod));
    }
  }

  /**
   * Lets the screen move the sidebar selection without parent.selectModById being called back.
   */
  public void setSelectedSilently(@Nullable IconEntry entry) {
    super.setSelected(entry);
  }

  @Override
  public void setSelected(@Nullable IconEntry entry) {
    super.setSelected(entry);
    // A null selection clears the list without notifying the parent.
    if (entry != null) {
      parent.selectModById(entry.mod.getId());
    }
  }

  public int getRowWidth() {
    // Together with getRowLeft this insets rows 4 px on each side.
    return this.width - 8;
  }

  public int getRowLeft() {
    return this.getX() + 4;
  }

  @Override
  protected int scrollBarX() {
    return this.getX() + this.width - 6;
  }

  public Identifier getIconTexture(Mod mod) {
    // computeIfAbsent runs the loader only on the first lookup of an id, so icons are not loaded
    // again every frame.
    return iconCache.computeIfAbsent(mod.getId(), id -> {
      Identifier loc = Identifier.fromNamespaceAndPath("modstation", id + "_icon_sidebar");
      DynamicTexture icon = mod.getIcon(iconHandler, 64);
      client.getTextureManager().register(loc, icon);
      return loc;
    });
  }

  @Override
  public void close() {
    iconHandler.close();
  }

  public class IconEntry extends ObjectSelectionList.Entry<IconEntry> {

    private final Mod mod;

    public IconEntry(Mod mod) {
      this.mod = mod;
    }

    @Override
    public void extractContent(GuiGraphicsExtractor drawContext, int mouseX, int mouseY, boolean hovered, float delta) {
      int x = this.getX();
      int y = this.getContentY();
      int width = this.getContentWidth();

      // Selection / hover highlight
      if (isSelected()) {
        drawContext.fill(x, y, x + width, y + 32, 0x224b9ef5);
        // An opaque 3 px stripe on the left edge marks the selected row over its translucent fill.
        drawContext.fill(x, y, x + 3, y + 32, 0xff4b9ef5);
      } else if (hovered) {
        drawContext.fill(x, y, x + width, y + 32, 0x15ffffff);
      }

      // Sized to fit nicely inside the 34px row with a bit of breathing room
      int iconSize = 22;
      // Centers the icon; with a content width of 40, ix is x + 9 and iy is y + 5.
      int ix = x + (width - iconSize) / 2;
      int iy = y + (32 - iconSize) / 2;

      Identifier tex = getIconTexture(mod);
      // The texture size passed equals the drawn size, so the whole icon is scaled into 22 by 22,
      // untinted.
      drawContext.blit(RenderPipelines.GUI_TEXTURED, tex, ix, iy, 0, 0, iconSize, iconSize, iconSize, iconSize, 0xFFFFFFFF);
    }

    private boolean isSelected() {
      return Objects.equals(ModIconListWidget.this.getSelected(), this);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
      if (this.isMouseOver(click.x(), click.y())) {
        ModIconListWidget.this.setSelected(this);
        return true;
      }
      // Returning false leaves the click for other handlers.
      return false;
    }

    @Override
    public Component getNarration() {
      return Component.literal(mod.getTranslatedName());
    }

    public Mod getMod() {
      return mod;
    }
  }
}
