/*
 * Holds the fixed table of affix definitions and three id lists, and answers questions by affix
 * id. getDefinition scans the table in order and returns the first match, and fixedRegularT0Affix
 * builds on that lookup. The is-checks each test membership in one id list and do not consult the
 * table.
 */
package com.callavio.item;

import static com.callavio.item.ArpgAffixTier.T0;
import static com.callavio.item.ArpgAffixTier.T1;

import java.util.List;
import java.util.Optional;

/**
 * The affix definitions and the groups that random upgrades must skip.
 */
public final class ArpgAffixes {
    /**
     * Ids should stay unique, because getDefinition returns the first entry with a matching id.
     * bestTier decides what fixedRegularT0Affix can do: only entries whose best tier is T0 can be
     * lifted.
     */
    private static final List<ArpgAffixDefinition> DEFINITIONS = List.of(
            new ArpgAffixDefinition("physical_damage", T0, 20),
            new ArpgAffixDefinition("attack_speed", T1, 10),
            new ArpgAffixDefinition("dodge_chance", T0, 10),
            new ArpgAffixDefinition("damage_reduction", T0, 10),
            new ArpgAffixDefinition("physical_resistance", T0, 15),
            new ArpgAffixDefinition("elemental_resistance", T0, 15),
            new ArpgAffixDefinition("debuff_resistance", T0, 20),
            new ArpgAffixDefinition("unique_regeneration", T0, 1),
            new ArpgAffixDefinition("cursed_healing_denial", T1, 3),
            new ArpgAffixDefinition("sealed_might", T1, 8),
            new ArpgAffixDefinition("sealed_vitality", T1, 8));
    private static final List<String> CURSED_NEGATIVE_AFFIXES = List.of("cursed_healing_denial");
    private static final List<String> UNIQUE_T0_AFFIXES = List.of("unique_regeneration");
    /**
     * Never rolled at random; they come only as sealed fixed affixes.
     */
    static final List<String> NON_RANDOM_SPECIAL_AFFIXES = List.of("sealed_might", "sealed_vitality");

    private ArpgAffixes() {
    }

    public static Optional<ArpgAffixDefinition> getDefinition(String affixId) {
        return DEFINITIONS.stream().filter(definition -> definition.id().equals(affixId)).findFirst();
    }

    /**
     * Returns the tier stored on the instance as is; nothing here adjusts it.
     */
    public static ArpgAffixTier displayTier(ArpgAffixInstance affix) {
        return affix.tier();
    }

    /**
     * Empty when the affix is unknown or its definition has no T0. The T0 value is the fixed best
     * value, not a roll.
     */
    public static Optional<ArpgAffixInstance> fixedRegularT0Affix(ArpgAffixInstance affix) {
        // supportsTier compares enum order, so a T1-best definition such as attack_speed rejects
        // T0 and yields empty. Example: physical_resistance at T2 with any value becomes T0 with
        // value 15.
        return getDefinition(affix.affixId())
                .filter(definition -> definition.supportsTier(T0))
                .map(definition -> new ArpgAffixInstance(definition.id(), T0, definition.maxValue()));
    }

    public static boolean isCursedNegativeAffix(String id) {
        return CURSED_NEGATIVE_AFFIXES.contains(id);
    }

    public static boolean isUniqueT0Affix(String id) {
        return UNIQUE_T0_AFFIXES.contains(id);
    }

    public static boolean isNonRandomSpecialAffix(String id) {
        return NON_RANDOM_SPECIAL_AFFIXES.contains(id);
    }
}
