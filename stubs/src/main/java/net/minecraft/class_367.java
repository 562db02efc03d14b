// Stand-in for Minecraft 1.6.4's GuiTextField (intermediary class_367).
package net.minecraft;

public class class_367 {
    private String field_1121 = "";
    private int cursor;

    public void writeText(String text) {
        // Unlike the game, no length cap or character filter.
        field_1121 = field_1121.substring(0, cursor) + text + field_1121.substring(cursor);
        cursor += text.length();
    }

    public void deleteFromCursor(int count) {
        int from = Math.max(0, Math.min(cursor, cursor + count));
        field_1121 = field_1121.substring(0, from) + field_1121.substring(Math.min(field_1121.length(), Math.max(cursor, cursor + count)));
        cursor = from;
    }
}
