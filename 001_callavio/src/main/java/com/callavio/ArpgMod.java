package com.callavio;

import com.callavio.effect.ArpgMobEffects;
import com.callavio.item.ArpgCustomWeapons;
import com.callavio.item.ArpgDataComponents;
import com.callavio.item.ArpgItems;
import com.callavio.recipe.ArpgRecipes;

import net.fabricmc.api.ModInitializer;

/**
 * The mod's start: registers the data components, items, recipe serializer and effects.
 */
public final class ArpgMod implements ModInitializer {
    @Override
    public void onInitialize() {
        ArpgDataComponents.register();
        ArpgItems.register();
        ArpgCustomWeapons.register();
        ArpgRecipes.register();
        ArpgMobEffects.register();
    }
}
