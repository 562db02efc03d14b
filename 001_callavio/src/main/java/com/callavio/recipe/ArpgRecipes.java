package com.callavio.recipe;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * The mod's recipe serializers. Recipe files name them by id in their "type" field.
 */
public final class ArpgRecipes {
    public static final RecipeSerializer<ArpgSpecialCurrencyUpgradeRecipe> SPECIAL_CURRENCY_UPGRADE =
            ArpgSpecialCurrencyUpgradeRecipe.SERIALIZER;

    private ArpgRecipes() {
    }

    /**
     * Must run during mod initialization, before recipes are loaded.
     */
    public static void register() {
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
                Identifier.fromNamespaceAndPath("runeforged", "special_currency_upgrade"), SPECIAL_CURRENCY_UPGRADE);
    }
}
