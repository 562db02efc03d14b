package com.terraformersmc.modmenu.gui.widget;

/**
 * Implemented on 1.6.4 text fields to attach a Controller.
 */
public interface TextFieldAccess {
    void setController(Controller controller);
}
