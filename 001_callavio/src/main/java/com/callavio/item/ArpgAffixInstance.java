package com.callavio.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * One affix on an item: its definition id, its tier and its rolled value. Most values are whole
 * percents.
 */
public record ArpgAffixInstance(String affixId, ArpgAffixTier tier, double value) {
    public static final Codec<ArpgAffixInstance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("id").forGetter(ArpgAffixInstance::affixId),
            ArpgAffixTier.CODEC.fieldOf("tier").forGetter(ArpgAffixInstance::tier),
            Codec.DOUBLE.fieldOf("value").forGetter(ArpgAffixInstance::value))
            .apply(instance, ArpgAffixInstance::new));
}
