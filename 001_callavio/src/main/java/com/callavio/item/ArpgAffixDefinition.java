package com.callavio.item;

/**
 * An affix that items can carry. It supports its best tier and every tier below it; maxValue is
 * the fixed value at the best tier.
 */
public record ArpgAffixDefinition(String id, ArpgAffixTier bestTier, double maxValue) {
    public boolean supportsTier(ArpgAffixTier tier) {
        return tier.compareTo(bestTier) >= 0;
    }
}
