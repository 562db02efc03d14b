/*
 * Exposes the field_135032_a string map of a class_1667 object, such as the one AccessorI18n
 * returns, when that object is cast to this interface.
 */
package com.terraformersmc.modmenu.mixin;

import java.util.Map;

import net.minecraft.class_1667;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1667.class)
public interface AccessorTranslationStorage {
    @Accessor("field_135032_a")
    Map<String, String> getTranslations();
}
