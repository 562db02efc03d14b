package com.callavio.item;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Special weapon variants, stored by id in SPECIAL_WEAPON_VARIANT.
 */
public final class ArpgSpecialWeaponVariantService {
    /**
     * The variant chest treasure can carry.
     */
    private static final String TREASURE_VARIANT = "treasure";
    private static final double TREASURE_VARIANT_CHANCE = .05;

    private ArpgSpecialWeaponVariantService() {
    }

    /**
     * Gives the weapon the treasure variant at TREASURE_VARIANT_CHANCE.
     */
    public static void maybeApplyTreasureVariant(ItemStack weapon, RandomSource random) {
        if (random.nextDouble() < TREASURE_VARIANT_CHANCE) {
            weapon.set(ArpgDataComponents.SPECIAL_WEAPON_VARIANT, TREASURE_VARIANT);
        }
    }

    /**
     * Each variant of an affixable weapon, or nothing for other items.
     */
    public static List<ItemStack> previewVariantWeapons(ItemStack weapon) {
        if (!ArpgWeaponHelper.isAffixableWeapon(weapon)) {
            return List.of();
        }
        ItemStack variant = weapon.copy();
        variant.set(ArpgDataComponents.SPECIAL_WEAPON_VARIANT, TREASURE_VARIANT);
        return List.of(variant);
    }
}
