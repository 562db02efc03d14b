package com.callavio.item;

import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * Reads and writes the item data components. Weapons and armour are told apart by the path of the
 * item id, so every material of a weapon or armour type counts.
 */
public final class ArpgWeaponHelper {
    private static final Pattern WEAPON_PATH = Pattern.compile(".+_(sword|axe|spear|dagger|rapier|greatsword|scythe)");
    private static final Pattern ARMOR_PATH = Pattern.compile(".+_(helmet|chestplate|leggings|boots)");

    private ArpgWeaponHelper() {
    }

    /**
     * Weapons and armour.
     */
    public static boolean isAffixableEquipment(ItemStack stack) {
        return isAffixableWeapon(stack) || matchesPath(stack, ARMOR_PATH);
    }

    public static boolean isAffixableWeapon(ItemStack stack) {
        return matchesPath(stack, WEAPON_PATH);
    }

    private static boolean matchesPath(ItemStack stack, Pattern pattern) {
        return pattern.matcher(BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).matches();
    }

    /**
     * Null when the stack has no weapon data yet.
     */
    public static ArpgWeaponData peekWeaponData(ItemStack stack) {
        return stack.get(ArpgDataComponents.WEAPON_DATA);
    }

    public static void setWeaponData(ItemStack stack, ArpgWeaponData weaponData) {
        stack.set(ArpgDataComponents.WEAPON_DATA, weaponData);
    }

    /**
     * Rune forging gives the weapon a rune archetype, so its presence marks a rune-cursed weapon.
     */
    public static boolean isRuneCursed(ItemStack stack) {
        return stack.has(ArpgDataComponents.RUNE_ARCHETYPE);
    }

    public static void setPreviewNotes(ItemStack stack, ArpgPreviewNotes notes) {
        stack.set(ArpgDataComponents.PREVIEW_NOTES, notes);
    }
}
