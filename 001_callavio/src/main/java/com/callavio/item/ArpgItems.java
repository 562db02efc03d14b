/*
 * Creates one plain item per currency constant when the class loads and keeps them in an EnumMap.
 * byDefinition is the lookup the rest of the code uses, and register adds every entry to the item
 * registry under runeforged:<itemId>.
 */
package com.callavio.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * One item for each currency definition, registered under its item id.
 */
public final class ArpgItems {
    private static final Map<ArpgCurrencyDefinition, Item> BY_DEFINITION = new EnumMap<>(ArpgCurrencyDefinition.class);

    static {
        // This block must stay above the public fields, which read the map through byDefinition
        // during class initialization.
        for (ArpgCurrencyDefinition definition : ArpgCurrencyDefinition.values()) {
            BY_DEFINITION.put(definition, new Item(new Item.Properties()));
        }
    }

    /**
     * Only some currencies get a field; RUNE_FRAGMENT, PENANCE_STONE, EDICT_STONE and
     * ASCENSION_STONE are reached only through byDefinition.
     */
    public static final Item SHAPING_STONE = byDefinition(ArpgCurrencyDefinition.SHAPING_STONE);
    public static final Item REINFORCEMENT_STONE = byDefinition(ArpgCurrencyDefinition.REINFORCEMENT_STONE);
    public static final Item TEMPERING_STONE = byDefinition(ArpgCurrencyDefinition.TEMPERING_STONE);
    public static final Item REFORGING_STONE = byDefinition(ArpgCurrencyDefinition.REFORGING_STONE);
    public static final Item STRIPPING_STONE = byDefinition(ArpgCurrencyDefinition.STRIPPING_STONE);
    public static final Item ALIEN_ORB = byDefinition(ArpgCurrencyDefinition.ALIEN_ORB);
    public static final Item SEALED_GEM = byDefinition(ArpgCurrencyDefinition.SEALED_GEM);
    public static final Item INFUSION_GEM = byDefinition(ArpgCurrencyDefinition.INFUSION_GEM);
    public static final Item CELESTIAL_FRAGMENT = byDefinition(ArpgCurrencyDefinition.CELESTIAL_FRAGMENT);

    private ArpgItems() {
    }

    public static Item byDefinition(ArpgCurrencyDefinition definition) {
        return BY_DEFINITION.get(definition);
    }

    /**
     * Must run during mod initialization, before the built-in registries are frozen.
     */
    public static void register() {
        // EnumMap iterates in enum declaration order, so SEALED_GEM is registered as
        // runeforged:sealed_gem after the constants declared before it.
        BY_DEFINITION.forEach((definition, item) -> register(definition.itemId(), item));
    }

    /**
     * Shared with ArpgCustomWeapons; being package-private, it can be called only from this
     * package.
     */
    static void register(String path, Item item) {
        Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("runeforged", path), item);
    }
}
