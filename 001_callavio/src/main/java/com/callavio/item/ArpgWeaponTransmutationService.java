package com.callavio.item;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Transmutation at the smithing table: a reforging stone reforges an affixable weapon in the order
 * that the selector currency sets.
 */
public final class ArpgWeaponTransmutationService {
    private static final double GENERATED_TRANSMUTATION_CHANCE = .1;

    private ArpgWeaponTransmutationService() {
    }

    /**
     * At GENERATED_TRANSMUTATION_CHANCE, gives the weapon the order of a random transmutation
     * selector. True when the weapon changed.
     */
    public static boolean maybeApplyGeneratedTransmutation(ItemStack weapon, RandomSource random) {
        if (random.nextDouble() >= GENERATED_TRANSMUTATION_CHANCE) {
            return false;
        }
        List<Item> selectors = ArpgPreviewStacks.transmutationSelectors();
        ItemStack selector = new ItemStack(selectors.get(random.nextInt(selectors.size())));
        weapon.set(ArpgDataComponents.TRANSMUTATION_ORDER_STATE, ArpgCurrencyService.getDefinition(selector).orElseThrow().itemId());
        return true;
    }

    /**
     * The selector must be an enchant currency. The result is a copy of the base with the selector's
     * id as its transmutation order.
     */
    public static Optional<ItemStack> createSmithingResult(ItemStack selector, ItemStack base, ItemStack addition) {
        if (ArpgCurrencyService.getDefinition(addition).orElse(null) != ArpgCurrencyDefinition.REFORGING_STONE
                || !ArpgWeaponHelper.isAffixableWeapon(base)) {
            return Optional.empty();
        }
        return ArpgCurrencyService.getDefinition(selector)
                .filter(ArpgCurrencyDefinition::supportsPreviewAffixUpgrade)
                .map(definition -> {
                    ItemStack result = base.copy();
                    result.set(ArpgDataComponents.TRANSMUTATION_ORDER_STATE, definition.itemId());
                    return result;
                });
    }
}
