package com.callavio.item;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Classifies currency stacks by their special data and builds the currency stacks that crafting
 * and previews show. Every factory returns a fresh stack.
 */
public final class ArpgCurrencyService {
    /**
     * Previews and high-tier results use this fixed seed, so a result always equals its preview.
     */
    private static final long PREVIEW_SEED = 0L;
    private static final double NON_CRAFT_SPECIAL_ENCHANT_CHANCE = .1;

    private ArpgCurrencyService() {
    }

    public static Optional<ArpgCurrencyDefinition> getDefinition(ItemStack stack) {
        return Arrays.stream(ArpgCurrencyDefinition.values())
                .filter(definition -> stack.getItem() == ArpgItems.byDefinition(definition))
                .findFirst();
    }

    public static boolean hasSpecialCurrencyData(ItemStack stack) {
        return stack.has(ArpgDataComponents.SPECIAL_CURRENCY_DATA);
    }

    /**
     * Reads the stored flag, so a stored false is not sealed.
     */
    public static boolean isSealedEnchantCurrency(ItemStack stack) {
        return Boolean.TRUE.equals(stack.get(ArpgDataComponents.SEALED_CURRENCY));
    }

    public static boolean isCelestialCurrency(ItemStack stack) {
        ArpgSpecialCurrencyData data = stack.get(ArpgDataComponents.SPECIAL_CURRENCY_DATA);
        return data != null && data.celestialVariant();
    }

    /**
     * Special data that is not celestial. The sealed flag is checked on its own.
     */
    public static boolean isSpecialEnchantCurrency(ItemStack stack) {
        return hasSpecialCurrencyData(stack) && !isCelestialCurrency(stack);
    }

    /**
     * A celestial stack of a currency that has a high-tier variant.
     */
    public static boolean isHighTierCurrency(ItemStack stack) {
        return isCelestialCurrency(stack)
                && getDefinition(stack).filter(ArpgCurrencyDefinition::supportsHighTierVariant).isPresent();
    }

    public static ItemStack createCurrencyStack(ArpgCurrencyDefinition definition) {
        return new ItemStack(ArpgItems.byDefinition(definition));
    }

    /**
     * Special enchant currency whose affix is still hidden: the preview seed and no preview affix.
     */
    public static ItemStack createHiddenSpecialCurrencyPreviewStack(ArpgCurrencyDefinition definition) {
        return withData(definition, new ArpgSpecialCurrencyData(PREVIEW_SEED, null));
    }

    public static ItemStack createHighTierCurrencyStack(ArpgCurrencyDefinition definition) {
        return withData(definition, new ArpgSpecialCurrencyData(PREVIEW_SEED, null, true));
    }

    /**
     * Always special: the seed is drawn from random.
     */
    public static ItemStack createGuaranteedSpecialCurrencyStack(ArpgCurrencyDefinition definition, RandomSource random) {
        return withData(definition, new ArpgSpecialCurrencyData(random.nextLong(), null));
    }

    /**
     * Enchant currency (one with a preview-affix upgrade) that was not crafted becomes special
     * enchant currency at NON_CRAFT_SPECIAL_ENCHANT_CHANCE, with a seed drawn from random.
     */
    public static void refreshToSpecialEnchantCurrencyOnNonCraftAcquire(ItemStack stack, RandomSource random) {
        if (getDefinition(stack).filter(ArpgCurrencyDefinition::supportsPreviewAffixUpgrade).isPresent()
                && random.nextDouble() < NON_CRAFT_SPECIAL_ENCHANT_CHANCE) {
            stack.set(ArpgDataComponents.SPECIAL_CURRENCY_DATA, new ArpgSpecialCurrencyData(random.nextLong(), null));
        }
    }

    private static ItemStack withData(ArpgCurrencyDefinition definition, ArpgSpecialCurrencyData data) {
        ItemStack stack = createCurrencyStack(definition);
        stack.set(ArpgDataComponents.SPECIAL_CURRENCY_DATA, data);
        return stack;
    }
}
