/*
 * Defines five item quality tiers, each fixing a display colour, an affix count range, enchantment
 * glint, enhancement and repair flags, and a numeric quality bonus. Qualities are saved by
 * lowercase name through CODEC, parsed back case-insensitively by byName, and fromEliteAffixCount
 * maps an elite's affix count to a tier.
 */
package com.callavio.item;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.StringRepresentable;

public enum ArpgItemQuality implements StringRepresentable {
    /**
     * Arguments in order: name, RGB colour, min and max affixes, glint, canBeEnhanced,
     * doublesDurability, disablesRepair, qualityBonus; CURSED alone cannot be enhanced and
     * disables repair, and its 3–8 range overlaps the MAGIC and RARE counts.
     */
    COMMON("common", 0xffffff, 0, 0, false, true, false, false, 0.0),
    MAGIC("magic", 0x4AA3FF, 1, 3, true, true, false, false, 0.4),
    RARE("rare", 0xFF7BFF, 4, 5, true, true, false, false, 0.6),
    LEGENDARY("legendary", 0xff8c1a, 6, 6, true, true, false, false, 1.0),
    CURSED("cursed", 0x682A93, 3, 8, true, false, false, true, 1.5);

    /**
     * fromEnum keys the encoding on getSerializedName, so saved data holds strings such as "rare"
     * rather than ordinals.
     */
    public static final Codec<ArpgItemQuality> CODEC = StringRepresentable.fromEnum(ArpgItemQuality::values);

    private final String serializedName;
    private final int color;
    private final int minAffixes;
    private final int maxAffixes;
    private final boolean glint;
    private final boolean canBeEnhanced;
    private final boolean doublesDurability;
    private final boolean disablesRepair;
    private final double qualityBonus;

    ArpgItemQuality(
            String serializedName,
            int color,
            int minAffixes,
            int maxAffixes,
            boolean glint,
            boolean canBeEnhanced,
            boolean doublesDurability,
            boolean disablesRepair,
            double qualityBonus
    ) {
        this.serializedName = serializedName;
        this.color = color;
        this.minAffixes = minAffixes;
        this.maxAffixes = maxAffixes;
        this.glint = glint;
        this.canBeEnhanced = canBeEnhanced;
        this.doublesDurability = doublesDurability;
        this.disablesRepair = disablesRepair;
        this.qualityBonus = qualityBonus;
    }

    public int color() {
        return this.color;
    }

    public int minAffixes() {
        return this.minAffixes;
    }

    public int maxAffixes() {
        return this.maxAffixes;
    }

    public boolean hasGlint() {
        return this.glint;
    }

    public boolean canBeEnhanced() {
        return this.canBeEnhanced;
    }

    public boolean doublesDurability() {
        return this.doublesDurability;
    }

    public boolean disablesRepair() {
        return this.disablesRepair;
    }

    public double qualityBonus() {
        return this.qualityBonus;
    }

    public boolean disablesEnchanting() {
        return this == CURSED;
    }

    /**
     * Checks only the upper bound and non-negativity, never minAffixes: RARE accepts 0 through 5,
     * and COMMON accepts only 0.
     */
    public boolean supportsAffixCount(int affixCount) {
        return affixCount >= 0 && affixCount <= this.maxAffixes;
    }

    public boolean isCommon() {
        return this == COMMON;
    }

    /**
     * The translation key is tooltip.runeforged.quality.<serialized name>, for example
     * tooltip.runeforged.quality.legendary, drawn in the tier colour with italics switched off.
     */
    public MutableComponent getDisplayName() {
        return Component.translatable("tooltip.runeforged.quality." + this.serializedName)
                .withStyle(style -> style.withColor(this.color).withItalic(false));
    }

    @Override
    public String getSerializedName() {
        return this.serializedName;
    }

    /**
     * Matching ignores case, so "RARE" returns RARE; an unknown or null name throws
     * IllegalArgumentException, since equalsIgnoreCase(null) returns false.
     */
    public static ArpgItemQuality byName(String name) {
        for (ArpgItemQuality quality : values()) {
            if (quality.serializedName.equalsIgnoreCase(name)) {
                return quality;
            }
        }
        throw new IllegalArgumentException("Unknown item quality: " + name);
    }

    /**
     * Maps 1, 2 and 3 to MAGIC, RARE and LEGENDARY; any count of 4 or more gives CURSED, and 0 or
     * a negative count gives COMMON.
     */
    public static ArpgItemQuality fromEliteAffixCount(int affixCount) {
        return switch (affixCount) {
            case 1 -> MAGIC;
            case 2 -> RARE;
            case 3 -> LEGENDARY;
            default -> affixCount > 0 ? CURSED : COMMON;
        };
    }
}
