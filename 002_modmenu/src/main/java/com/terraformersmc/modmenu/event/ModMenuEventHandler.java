package com.terraformersmc.modmenu.event;

import com.terraformersmc.modmenu.gui.ModsScreen;

import net.minecraft.class_327;
import net.minecraft.client.Minecraft;

/**
 * Holds the mod menu key binding and opens the Mods screen when it is pressed.
 */
public class ModMenuEventHandler {
    /** Key code of M, the binding's code until the options file gives another. */
    private static final int DEFAULT_MENU_KEY = 50;

    public static final class_327 MENU_KEY_BIND = new class_327("key.modmenu.open", DEFAULT_MENU_KEY);

    /**
     * Subscribes this handler to key presses.
     */
    public void register() {
        class_327.LISTENERS.add(this::onKeyPressed);
    }

    private void onKeyPressed(class_327 key) {
        if (key == MENU_KEY_BIND) {
            Minecraft.getInstance().setScreen(new ModsScreen());
        }
    }
}
