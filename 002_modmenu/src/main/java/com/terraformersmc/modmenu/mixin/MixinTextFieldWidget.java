/*
 * Keeps an attached Controller in sync with the text field: after writeText or deleteFromCursor
 * finishes, the current field_1121 text is pushed to it. Other code attaches one by casting the
 * widget to TextFieldAccess and calling setController.
 */
package com.terraformersmc.modmenu.mixin;

import com.terraformersmc.modmenu.gui.widget.Controller;
import com.terraformersmc.modmenu.gui.widget.TextFieldAccess;

import net.minecraft.class_367;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_367.class)
public class MixinTextFieldWidget implements TextFieldAccess {
    @Shadow private String field_1121;

    /**
     * Null until setController is called; while null, edits are not forwarded.
     */
    @Unique
    private Controller controller;

    @Inject(method = "writeText", at = @At("TAIL"))
    private void onWrite(CallbackInfo ci) {
        if (controller != null) {
            controller.setValue(field_1121);
        }
    }

    @Inject(method = "deleteFromCursor", at = @At("TAIL"))
    private void onEraseCharacters(CallbackInfo ci) {
        if (controller != null) {
            controller.setValue(field_1121);
        }
    }

    @Override
    public void setController(Controller controller) {
        this.controller = controller;
    }
}
