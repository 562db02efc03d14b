package com.callavio.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Rune forging: an enchant currency (one with a preview-affix upgrade) marks a weapon with its rune
 * archetype, which makes the weapon rune-cursed.
 */
public final class ArpgRuneCursedService {
    private static final double NON_CRAFT_RUNE_WEAPON_CHANCE = .05;

    private ArpgRuneCursedService() {
    }

    /**
     * At NON_CRAFT_RUNE_WEAPON_CHANCE, the weapon forged with a random rune weapon currency; empty
     * otherwise or when the weapon cannot be forged.
     */
    public static Optional<ItemStack> maybeRollNonCraftRuneWeapon(ItemStack weapon, RandomSource random) {
        if (random.nextDouble() >= NON_CRAFT_RUNE_WEAPON_CHANCE) {
            return Optional.empty();
        }
        List<Item> currencies = ArpgPreviewStacks.runeWeaponCurrencies();
        ItemStack currency = new ItemStack(currencies.get(random.nextInt(currencies.size())));
        return Optional.of(previewResult(currency, weapon)).filter(result -> !result.isEmpty());
    }

    /**
     * A copy of the weapon with the currency's archetype, or empty when the pair cannot be forged.
     */
    public static ItemStack previewResult(ItemStack currency, ItemStack weapon) {
        return ArpgCurrencyService.getDefinition(currency)
                .filter(definition -> isValidRecipeBookBaseWeapon(definition, weapon))
                .map(definition -> {
                    ItemStack result = weapon.copy();
                    result.set(ArpgDataComponents.RUNE_ARCHETYPE, definition.itemId());
                    return result;
                })
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Affixable weapons that are not rune-cursed yet, for the enchant currencies.
     */
    public static boolean isValidRecipeBookBaseWeapon(ArpgCurrencyDefinition definition, ItemStack stack) {
        return definition.supportsPreviewAffixUpgrade()
                && ArpgWeaponHelper.isAffixableWeapon(stack)
                && !ArpgWeaponHelper.isRuneCursed(stack);
    }
}
