package com.callavio.item;

import com.mojang.serialization.Codec;

/**
 * Marks an item whose affixes are rolled later, at the given quality. Stored as the bare quality
 * name.
 */
public record ArpgPendingAffixRoll(ArpgItemQuality quality) {
    public static final Codec<ArpgPendingAffixRoll> CODEC =
            ArpgItemQuality.CODEC.xmap(ArpgPendingAffixRoll::new, ArpgPendingAffixRoll::quality);
}
