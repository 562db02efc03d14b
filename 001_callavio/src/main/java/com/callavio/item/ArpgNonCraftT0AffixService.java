/*
 * Gives equipment obtained outside crafting a small chance of one special upgrade: either one
 * eligible regular affix is converted into its fixed T0 form, or a random sealed fixed affix is
 * added through ArpgSealedFixedAffixService. maybeApplyNonCraftSpecialAffix reads the stack's
 * weapon data, works out which outcomes are allowed and at what chance, then draws a single random
 * number to pick at most one of them. The T0 path copies the affix list, picks a candidate
 * position uniformly, replaces that affix and writes the new weapon data back onto the stack.
 */
package com.callavio.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class ArpgNonCraftT0AffixService {
    /**
     * Base T0 chance per call, 1%; items of CURSED quality use the 2% value below instead.
     */
    private static final double NON_CRAFT_T0_CHANCE = .01;
    private static final double NON_CRAFT_CURSED_T0_CHANCE = .02;
    /**
     * Only weapons can take the sealed path (see canApplyGeneratedSealedAffix), while the T0 path
     * accepts any affixable equipment.
     */
    private static final double NON_CRAFT_SEALED_FIXED_AFFIX_CHANCE = .01;

    private ArpgNonCraftT0AffixService() {
    }

    /**
     * Same as the three-argument form with generated T0 allowed.
     */
    public static boolean maybeApplyNonCraftSpecialAffix(ItemStack stack, RandomSource random) {
        return maybeApplyNonCraftSpecialAffix(stack, random, true);
    }

    /**
     * When allowGeneratedT0 is false, t0Chance is 0, so only the sealed outcome can occur and its
     * band starts at 0.
     */
    public static boolean maybeApplyNonCraftSpecialAffix(ItemStack stack, RandomSource random, boolean allowGeneratedT0) {
        if (stack == null || stack.isEmpty() || random == null || !ArpgWeaponHelper.isAffixableEquipment(stack)) {
            return false;
        }

        ArpgWeaponData weaponData = ArpgWeaponHelper.peekWeaponData(stack);
        boolean canApplyT0 = allowGeneratedT0 && canApplyGeneratedT0(stack, weaponData);
        double t0Chance = canApplyT0 ? generatedT0Chance(weaponData) : 0.0D;
        boolean canApplySealed = canApplyGeneratedSealedAffix(stack, weaponData);
        double sealedChance = canApplySealed ? NON_CRAFT_SEALED_FIXED_AFFIX_CHANCE : 0.0D;
        if (t0Chance <= 0.0D && sealedChance <= 0.0D) {
            return false;
        }

        // One roll covers both outcomes: [0, t0Chance) upgrades to T0, the next sealedChance band seals.
        double roll = random.nextDouble();
        // Worked example for a non-cursed weapon eligible for both: a roll of 0.005 gives T0,
        // 0.015 gives sealed, and 0.5 gives nothing; for a CURSED item the bands become below 0.02
        // and 0.02 up to 0.03.
        if (t0Chance > 0.0D && roll < t0Chance) {
            return applyGuaranteedGeneratedT0(stack, weaponData, random);
        }
        if (sealedChance > 0.0D && roll < t0Chance + sealedChance) {
            return ArpgSealedFixedAffixService.applyGuaranteedRandomSealedFixedAffix(stack, random);
        }
        return false;
    }

    /**
     * Re-checks eligibility so the method holds up on its own; on any failure nothing is written
     * to the stack.
     */
    private static boolean applyGuaranteedGeneratedT0(ItemStack stack, ArpgWeaponData weaponData, RandomSource random) {
        if (!canApplyGeneratedT0(stack, weaponData)) {
            return false;
        }

        List<ArpgAffixInstance> updatedAffixes = new ArrayList<>(weaponData.affixes());
        List<Integer> candidates = generatedT0CandidateIndexes(updatedAffixes);
        if (candidates.isEmpty()) {
            return false;
        }

        // Uniform pick among the candidates: with candidates [0, 2] out of three affixes, each has
        // a one-in-two chance.
        int selectedIndex = candidates.get(random.nextInt(candidates.size()));
        Optional<ArpgAffixInstance> converted = convertToGeneratedT0(updatedAffixes.get(selectedIndex), random);
        if (converted.isEmpty()) {
            return false;
        }

        updatedAffixes.set(selectedIndex, converted.get());
        ArpgWeaponHelper.setWeaponData(stack, weaponData.withAffixes(updatedAffixes));
        return true;
    }

    /**
     * Affixes already displayed as T0 are skipped; random is only null-checked here and is not
     * passed on to the conversion.
     */
    private static Optional<ArpgAffixInstance> convertToGeneratedT0(ArpgAffixInstance affix, RandomSource random) {
        if (affix == null || random == null || ArpgAffixes.displayTier(affix) == ArpgAffixTier.T0) {
            return Optional.empty();
        }

        return ArpgAffixes.fixedRegularT0Affix(affix);
    }

    /**
     * Returns positions rather than affixes so the caller can replace an entry in place; null
     * entries, T0 affixes and ids without a definition are skipped.
     */
    private static List<Integer> generatedT0CandidateIndexes(List<ArpgAffixInstance> affixes) {
        if (affixes == null || affixes.isEmpty()) {
            return List.of();
        }

        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < affixes.size(); i++) {
            ArpgAffixInstance affix = affixes.get(i);
            if (affix == null || ArpgAffixes.displayTier(affix) == ArpgAffixTier.T0) {
                continue;
            }

            Optional<ArpgAffixDefinition> definition = ArpgAffixes.getDefinition(affix.affixId());
            if (definition.isPresent() && isGeneratedT0CandidateDefinition(definition.get())) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    /**
     * A candidate must support T1 and must not be a cursed negative, unique T0, non-random
     * special, or "rune_" prefixed affix.
     */
    private static boolean isGeneratedT0CandidateDefinition(ArpgAffixDefinition definition) {
        return definition != null
                && definition.supportsTier(ArpgAffixTier.T1)
                && !ArpgAffixes.isCursedNegativeAffix(definition.id())
                && !ArpgAffixes.isUniqueT0Affix(definition.id())
                && !ArpgAffixes.isNonRandomSpecialAffix(definition.id())
                && !definition.id().startsWith("rune_");
    }

    /**
     * T0 needs at least one affix, no existing sealed fixed affixes, no rune curse on the stack,
     * and at least one candidate to convert.
     */
    private static boolean canApplyGeneratedT0(ItemStack stack, ArpgWeaponData weaponData) {
        return weaponData != null
                && weaponData.affixCount() > 0
                && weaponData.sealedFixedAffixes().isEmpty()
                && !ArpgWeaponHelper.isRuneCursed(stack)
                && !generatedT0CandidateIndexes(weaponData.affixes()).isEmpty();
    }

    /**
     * A weapon with no weapon data yet still qualifies; any existing sealed fixed affix blocks
     * adding another.
     */
    private static boolean canApplyGeneratedSealedAffix(ItemStack stack, ArpgWeaponData weaponData) {
        return ArpgWeaponHelper.isAffixableWeapon(stack)
                && (weaponData == null || weaponData.sealedFixedAffixes().isEmpty());
    }

    /**
     * Only the quality matters here: CURSED gets 2%, and every other quality gets 1%.
     */
    private static double generatedT0Chance(ArpgWeaponData weaponData) {
        return weaponData != null && weaponData.quality() == ArpgItemQuality.CURSED
                ? NON_CRAFT_CURSED_T0_CHANCE
                : NON_CRAFT_T0_CHANCE;
    }
}
