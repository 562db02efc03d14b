// Stand-in for Minecraft's Style: an optional colour and italic flag.
package net.minecraft.network.chat;

public record Style(Integer color, Boolean italic) {
    public static final Style EMPTY = new Style(null, null);

    public Style withColor(int rgb) {
        return new Style(rgb, italic);
    }

    public Style withItalic(boolean value) {
        return new Style(color, value);
    }
}
