/*
 * Wraps the loadOptions call in the class_347 constructor, so the mod menu's handler is registered
 * and its binding is added to field_945 before options load.
 */
package com.terraformersmc.modmenu.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.terraformersmc.modmenu.event.ModMenuEventHandler;

import net.minecraft.class_327;
import net.minecraft.class_347;

import org.apache.commons.lang3.ArrayUtils;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_347.class)
public class MixinGameSettings {
    @Shadow public class_327[] field_945;

    // Appends the mod menu key binding before the options are loaded, so its saved key is read too
    @WrapOperation(method = "<init>(Lnet/minecraft/src/Minecraft;Ljava/io/File;)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/src/GameSettings;loadOptions()V", opcode = Opcodes.PUTFIELD))
    public void registerModMenuKeyBinding(class_347 instance, Operation<Void> original) {
        new ModMenuEventHandler().register();
        // ArrayUtils.addAll returns a new array one longer with MENU_KEY_BIND last, so the
        // shadowed field must be reassigned to keep it.
        field_945 = ArrayUtils.addAll(field_945, ModMenuEventHandler.MENU_KEY_BIND);
        // Calling the wrapped operation keeps loadOptions running; without this line that call
        // would be skipped.
        original.call(instance);
    }
}
