/*
 * Static accessor for the i18nLocale field of class_1664, typed as class_1667; Mixin supplies the
 * real body, so the throw runs only if the mixin is not applied.
 */
package com.terraformersmc.modmenu.mixin;

import net.minecraft.class_1664;
import net.minecraft.class_1667;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1664.class)
public interface AccessorI18n {
    @Accessor("i18nLocale")
    static class_1667 getTranslations() {
        throw new UnsupportedOperationException();
    }
}
