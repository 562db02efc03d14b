// Stand-in for Minecraft's ObjectSelectionList: rows of one height from y, one of them selected.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    private final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private E selected;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height);
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return children;
    }

    protected void clearEntries() {
        children.clear();
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    public E getSelected() {
        return selected;
    }

    public abstract int getRowWidth();

    public abstract int getRowLeft();

    protected abstract int scrollBarX();

    private E entryAt(double x, double y) {
        for (int i = 0; i < children.size(); i++) {
            E entry = children.get(i);
            entry.x = getRowLeft();
            // Rows sit at fixed offsets from y with no scroll amount, unlike the game's list,
            // which shifts them by its scroll position.
            entry.y = getY() + i * itemHeight;
            entry.width = getRowWidth();
            entry.height = itemHeight;
        }
        return x >= scrollBarX() ? null : children.stream().filter(e -> e.isMouseOver(x, y)).findFirst().orElse(null);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        E hovered = entryAt(mouseX, mouseY);
        for (E entry : children) {
            if (entry.y + itemHeight <= getY() + height) {
                entry.extractContent(graphics, mouseX, mouseY, entry == hovered, delta);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        E entry = entryAt(event.x(), event.y());
        return entry != null && entry.mouseClicked(event, doubleClick);
    }

    public abstract static class Entry<E extends Entry<E>> {
        int x;
        int y;
        int width;
        int height;

        public int getX() {
            return x;
        }

        public int getContentY() {
            return y;
        }

        public int getContentWidth() {
            return width;
        }

        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float delta);

        public abstract boolean mouseClicked(MouseButtonEvent event, boolean doubleClick);

        public abstract Component getNarration();
    }
}
