package com.callavio.item;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Seals one fixed affix onto an item. Sealed fixed affixes come from the non-random special
 * affixes and carry their fixed best value.
 */
public final class ArpgSealedFixedAffixService {
    private ArpgSealedFixedAffixService() {
    }

    /**
     * Picks one affix uniformly. Items with no weapon data get common data holding only the sealed
     * affix. An item that already has a sealed fixed affix is left unchanged and gives false.
     */
    public static boolean applyGuaranteedRandomSealedFixedAffix(ItemStack stack, RandomSource random) {
        ArpgWeaponData weaponData = ArpgWeaponHelper.peekWeaponData(stack);
        if (weaponData != null && !weaponData.sealedFixedAffixes().isEmpty()) {
            return false;
        }
        List<String> pool = ArpgAffixes.NON_RANDOM_SPECIAL_AFFIXES;
        ArpgAffixDefinition definition = ArpgAffixes.getDefinition(pool.get(random.nextInt(pool.size()))).orElseThrow();
        List<ArpgAffixInstance> sealed = List.of(
                new ArpgAffixInstance(definition.id(), definition.bestTier(), definition.maxValue()));
        ArpgWeaponHelper.setWeaponData(stack, weaponData == null
                ? new ArpgWeaponData(ArpgItemQuality.COMMON, List.of(), sealed)
                : new ArpgWeaponData(weaponData.quality(), weaponData.affixes(), sealed));
        return true;
    }
}
