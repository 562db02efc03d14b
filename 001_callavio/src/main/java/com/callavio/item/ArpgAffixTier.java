package com.callavio.item;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

/**
 * Affix tiers from best to worst. T0 is above the regular tiers.
 */
public enum ArpgAffixTier implements StringRepresentable {
    T0, T1, T2, T3;

    public static final Codec<ArpgAffixTier> CODEC = StringRepresentable.fromEnum(ArpgAffixTier::values);

    @Override
    public String getSerializedName() {
        return name();
    }
}
