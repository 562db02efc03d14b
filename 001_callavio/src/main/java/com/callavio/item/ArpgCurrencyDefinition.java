package com.callavio.item;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

/**
 * The currency items. The item id is the lower-case constant name, so renaming a constant changes
 * the id written into recipes and saved items.
 */
public enum ArpgCurrencyDefinition {
    SHAPING_STONE(true),
    REINFORCEMENT_STONE(true),
    TEMPERING_STONE(true),
    REFORGING_STONE(true),
    RUNE_FRAGMENT(false),
    STRIPPING_STONE(true),
    ALIEN_ORB(true),
    SEALED_GEM(true),
    INFUSION_GEM(true),
    PENANCE_STONE(false),
    EDICT_STONE(false),
    /**
     * Upgrades only to its high-tier variant, and only four of a kind.
     */
    ASCENSION_STONE(false),
    /**
     * The high-tier catalyst. It has no upgrade of its own.
     */
    CELESTIAL_FRAGMENT(false);

    private final boolean upgradable;

    ArpgCurrencyDefinition(boolean upgradable) {
        this.upgradable = upgradable;
    }

    public boolean supportsHighTierVariant() {
        return upgradable || this == ASCENSION_STONE;
    }

    public boolean supportsPreviewAffixUpgrade() {
        return upgradable;
    }

    /**
     * The path of the item id in the "runeforged" namespace.
     */
    public String itemId() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static Optional<ArpgCurrencyDefinition> byItemId(String itemId) {
        return Arrays.stream(values()).filter(definition -> definition.itemId().equals(itemId)).findFirst();
    }
}
