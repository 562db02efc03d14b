/*
 * Creates 28 single-stack weapon items, four types in seven materials, and keeps them by registry
 * path in insertion order. register later hands each one to ArpgItems.register.
 * maybeReplaceGeneratedSword uses the same map to swap a vanilla sword for one of these weapons in
 * its material.
 */
package com.callavio.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The mod's own weapon types in each vanilla material, registered under "runeforged".
 */
public final class ArpgCustomWeapons {
    /**
     * Must be declared above the weapon fields. Static initializers run top to bottom, and
     * weapon() puts into this map, which would still be null if it were declared later.
     * LinkedHashMap keeps declaration order for registration.
     */
    private static final Map<String, Item> WEAPONS = new LinkedHashMap<>();
    /**
     * Suffixes that are joined to a sword's material prefix to form a map key; one is picked
     * uniformly.
     */
    private static final List<String> WEAPON_TYPES = List.of("dagger", "rapier", "greatsword", "scythe");
    private static final double GENERATED_SWORD_REPLACE_CHANCE = .5;

    public static final Item WOODEN_DAGGER = weapon("wooden_dagger");
    public static final Item STONE_DAGGER = weapon("stone_dagger");
    public static final Item COPPER_DAGGER = weapon("copper_dagger");
    public static final Item IRON_DAGGER = weapon("iron_dagger");
    public static final Item GOLDEN_DAGGER = weapon("golden_dagger");
    public static final Item DIAMOND_DAGGER = weapon("diamond_dagger");
    public static final Item NETHERITE_DAGGER = weapon("netherite_dagger");
    public static final Item WOODEN_RAPIER = weapon("wooden_rapier");
    public static final Item STONE_RAPIER = weapon("stone_rapier");
    public static final Item COPPER_RAPIER = weapon("copper_rapier");
    public static final Item IRON_RAPIER = weapon("iron_rapier");
    public static final Item GOLDEN_RAPIER = weapon("golden_rapier");
    public static final Item DIAMOND_RAPIER = weapon("diamond_rapier");
    public static final Item NETHERITE_RAPIER = weapon("netherite_rapier");
    public static final Item WOODEN_GREATSWORD = weapon("wooden_greatsword");
    public static final Item STONE_GREATSWORD = weapon("stone_greatsword");
    public static final Item COPPER_GREATSWORD = weapon("copper_greatsword");
    public static final Item IRON_GREATSWORD = weapon("iron_greatsword");
    public static final Item GOLDEN_GREATSWORD = weapon("golden_greatsword");
    public static final Item DIAMOND_GREATSWORD = weapon("diamond_greatsword");
    public static final Item NETHERITE_GREATSWORD = weapon("netherite_greatsword");
    public static final Item WOODEN_SCYTHE = weapon("wooden_scythe");
    public static final Item STONE_SCYTHE = weapon("stone_scythe");
    public static final Item COPPER_SCYTHE = weapon("copper_scythe");
    public static final Item IRON_SCYTHE = weapon("iron_scythe");
    public static final Item GOLDEN_SCYTHE = weapon("golden_scythe");
    public static final Item DIAMOND_SCYTHE = weapon("diamond_scythe");
    public static final Item NETHERITE_SCYTHE = weapon("netherite_scythe");

    private ArpgCustomWeapons() {
    }

    /**
     * Only creates and records the item; nothing is registered until register() runs.
     */
    private static Item weapon(String path) {
        Item item = new Item(new Item.Properties().stacksTo(1));
        WEAPONS.put(path, item);
        return item;
    }

    /**
     * At GENERATED_SWORD_REPLACE_CHANCE, a vanilla sword becomes a new stack of one of the weapon
     * types in its material. Otherwise the same instance is returned.
     */
    public static ItemStack maybeReplaceGeneratedSword(ItemStack stack, RandomSource random) {
        var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // The chance is drawn only for minecraft swords, so other stacks consume no random value.
        if (!id.getNamespace().equals("minecraft") || !id.getPath().endsWith("_sword")
                || random.nextDouble() >= GENERATED_SWORD_REPLACE_CHANCE) {
            return stack;
        }
        // Strips the word but keeps the underscore: iron_sword gives iron_, and a draw of 2 then
        // looks up iron_greatsword. The new stack is built from the item alone, so the input's
        // components are not carried over.
        String material = id.getPath().replace("sword", "");
        return new ItemStack(WEAPONS.get(material + WEAPON_TYPES.get(random.nextInt(WEAPON_TYPES.size()))));
    }

    /**
     * Must run during mod initialization, before the built-in registries are frozen.
     */
    public static void register() {
        // Registers each weapon in map order under runeforged:<path>.
        WEAPONS.forEach(ArpgItems::register);
    }
}
