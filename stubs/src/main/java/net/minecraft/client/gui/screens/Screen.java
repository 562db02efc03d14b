// Stand-in for Minecraft's Screen: a titled screen of widgets, sized when it opens.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected abstract void init();

    /**
     * Abstract here, so every screen must define it; the game's Screen gives an empty default.
     */
    public abstract void removed();

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return children;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fill(0, 0, width, height, 0xff101010);
        children.forEach(widget -> widget.extractRenderState(graphics, mouseX, mouseY, delta));
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return children.stream().anyMatch(widget -> widget.mouseClicked(event, doubleClick));
    }
}
