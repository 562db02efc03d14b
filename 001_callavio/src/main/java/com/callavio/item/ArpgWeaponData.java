package com.callavio.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * The quality and affixes of an affixable item. Sealed fixed affixes are kept apart from the
 * rolled ones and are not counted by affixCount.
 */
public record ArpgWeaponData(
        ArpgItemQuality quality,
        List<ArpgAffixInstance> affixes,
        List<ArpgAffixInstance> sealedFixedAffixes) {
    public static final Codec<ArpgWeaponData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ArpgItemQuality.CODEC.fieldOf("quality").forGetter(ArpgWeaponData::quality),
            ArpgAffixInstance.CODEC.listOf().fieldOf("affixes").forGetter(ArpgWeaponData::affixes),
            ArpgAffixInstance.CODEC.listOf().optionalFieldOf("sealed_fixed_affixes", List.of())
                    .forGetter(ArpgWeaponData::sealedFixedAffixes))
            .apply(instance, ArpgWeaponData::new));

    public int affixCount() {
        return affixes.size();
    }

    public ArpgWeaponData withAffixes(List<ArpgAffixInstance> affixes) {
        return new ArpgWeaponData(quality, List.copyOf(affixes), sealedFixedAffixes);
    }
}
