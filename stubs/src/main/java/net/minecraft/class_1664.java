// Stand-in for Minecraft 1.6.4's I18n (intermediary class_1664).
package net.minecraft;

public class class_1664 {
    private static class_1667 i18nLocale = new class_1667();
}
