package com.terraformersmc.modmenu.gui.widget;

/**
 * Receives a text field's whole text after each edit.
 */
public interface Controller {
    void setValue(String value);
}
