/*
 * Registers the item data components that the rest of the item code reads from and writes to
 * ItemStacks, each under the "runeforged" namespace in the built-in data component registry. Every
 * field is created by Registry.register inside the class's static initializer, so all of them are
 * registered together, in declaration order, the first time the class is initialized. Each
 * component gets a persistent codec for saved item data, a network codec for syncing stacks to
 * clients, and cached encoding. The structured values (weapon data, pending affix roll, preview
 * notes) reuse their Codec on the network through the registry-aware fromCodecWithRegistries
 * adapter, special currency data brings its own stream codec, and the scalar components pair the
 * matching primitive Codec and ByteBufCodecs entries.
 */
package com.callavio.item;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;

public final class ArpgDataComponents {
    /**
     * Holds the main per-item weapon state; the same ArpgWeaponData.CODEC defines both the saved
     * form and, wrapped by fromCodecWithRegistries, the network form, so any change to that codec
     * changes both at once.
     */
    public static final DataComponentType<ArpgWeaponData> WEAPON_DATA = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "weapon_data"),
            DataComponentType.<ArpgWeaponData>builder()
                    .persistent(ArpgWeaponData.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(ArpgWeaponData.CODEC))
                    .cacheEncoding()
                    .build()
    );

    /**
     * Stored as an unrestricted string: neither Codec.STRING nor STRING_UTF8 checks the value
     * against any set of allowed values, so interpreting it is up to whatever code reads the
     * component.
     */
    public static final DataComponentType<String> WEAPON_BALANCE_VERSION = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "weapon_balance_version"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .cacheEncoding()
                    .build()
    );

    /**
     * Like the other string components here, the value is kept as a raw string rather than an
     * enum, so an unexpected value survives saving and syncing unchanged.
     */
    public static final DataComponentType<String> RUNE_ARCHETYPE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "rune_archetype"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .cacheEncoding()
                    .build()
    );

    public static final DataComponentType<String> RUNE_NATURE_STATE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "rune_nature_state"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .cacheEncoding()
                    .build()
    );

    /**
     * Plain integer synced with ByteBufCodecs.INT; Codec.INT places no bounds on it, so zero or
     * negative values are stored as given.
     */
    public static final DataComponentType<Integer> RUNE_ALIENATION_REMAINING = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "rune_alienation_remaining"),
            DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.INT)
                    .cacheEncoding()
                    .build()
    );

    public static final DataComponentType<String> SPECIAL_WEAPON_VARIANT = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "special_weapon_variant"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .cacheEncoding()
                    .build()
    );

    public static final DataComponentType<String> TRANSMUTATION_ORDER_STATE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "transmutation_order_state"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .cacheEncoding()
                    .build()
    );

    public static final DataComponentType<String> TRANSMUTATION_TRIAD_STATE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "transmutation_triad_state"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .cacheEncoding()
                    .build()
    );

    /**
     * Uses the same codec for disk and network, so the saved and synced layouts of the pending
     * roll always match.
     */
    public static final DataComponentType<ArpgPendingAffixRoll> PENDING_AFFIX_ROLL = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "pending_affix_roll"),
            DataComponentType.<ArpgPendingAffixRoll>builder()
                    .persistent(ArpgPendingAffixRoll.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(ArpgPendingAffixRoll.CODEC))
                    .cacheEncoding()
                    .build()
    );

    public static final DataComponentType<ArpgPreviewNotes> PREVIEW_NOTES = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "preview_notes"),
            DataComponentType.<ArpgPreviewNotes>builder()
                    .persistent(ArpgPreviewNotes.CODEC)
                    .networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(ArpgPreviewNotes.CODEC))
                    .cacheEncoding()
                    .build()
    );

    /**
     * Unlike the other structured components, this one syncs through its own STREAM_CODEC, so its
     * network layout is defined separately from the CODEC used for saving.
     */
    public static final DataComponentType<ArpgSpecialCurrencyData> SPECIAL_CURRENCY_DATA = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "special_currency_data"),
            DataComponentType.<ArpgSpecialCurrencyData>builder()
                    .persistent(ArpgSpecialCurrencyData.CODEC)
                    .networkSynchronized(ArpgSpecialCurrencyData.STREAM_CODEC)
                    .cacheEncoding()
                    .build()
    );

    /**
     * For this flag and the two below, a component set to false still counts as present on the
     * stack, so "absent" and "false" are distinct states to anything that checks presence.
     */
    public static final DataComponentType<Boolean> SEALED_CURRENCY = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "sealed_currency"),
            DataComponentType.<Boolean>builder()
                    .persistent(Codec.BOOL)
                    .networkSynchronized(ByteBufCodecs.BOOL)
                    .cacheEncoding()
                    .build()
    );

    public static final DataComponentType<Boolean> PENDING_MERCHANT_WEAPON_ROLL = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "pending_merchant_weapon_roll"),
            DataComponentType.<Boolean>builder()
                    .persistent(Codec.BOOL)
                    .networkSynchronized(ByteBufCodecs.BOOL)
                    .cacheEncoding()
                    .build()
    );

    public static final DataComponentType<Boolean> PENDING_SEALED_FIXED_AFFIX_ROLL = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "pending_sealed_fixed_affix_roll"),
            DataComponentType.<Boolean>builder()
                    .persistent(Codec.BOOL)
                    .networkSynchronized(ByteBufCodecs.BOOL)
                    .cacheEncoding()
                    .build()
    );

    public static final DataComponentType<String> ADVANCEMENT_SOURCE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE,
            Identifier.fromNamespaceAndPath("runeforged", "advancement_source"),
            DataComponentType.<String>builder()
                    .persistent(Codec.STRING)
                    .networkSynchronized(ByteBufCodecs.STRING_UTF8)
                    .cacheEncoding()
                    .build()
    );


    /**
     * Private constructor: the class only holds static registrations and is never instantiated.
     */
    private ArpgDataComponents() {
    }

    /**
     * Calling it makes Java initialize the class if that has not happened yet, which runs every
     * Registry.register call above; later calls do nothing.
     */
    public static void register() {
    }
}
