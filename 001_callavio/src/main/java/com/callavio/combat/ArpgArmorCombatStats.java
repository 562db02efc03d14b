package com.callavio.combat;

import com.callavio.item.ArpgAffixInstance;
import com.callavio.item.ArpgWeaponHelper;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Combat stats summed from the affixes on the armor a living entity wears. Every value is a whole
 * percent, so 25 means 25 %.
 */
public record ArpgArmorCombatStats(
        double dodgeChancePercent,
        double damageReductionPercent,
        double physicalResistancePercent,
        double elementalResistancePercent,
        double debuffResistancePercent) {
    private static final List<EquipmentSlot> ARMOR_SLOTS = List.of(
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    public static ArpgArmorCombatStats from(LivingEntity entity) {
        return new ArpgArmorCombatStats(
                wornAffixTotal(entity, "dodge_chance"),
                wornAffixTotal(entity, "damage_reduction"),
                wornAffixTotal(entity, "physical_resistance"),
                wornAffixTotal(entity, "elemental_resistance"),
                wornAffixTotal(entity, "debuff_resistance"));
    }

    /**
     * Sums one affix's values over the rolled and sealed affixes of every worn armor piece. Gear
     * without weapon data adds nothing.
     */
    static double wornAffixTotal(LivingEntity entity, String affixId) {
        return ARMOR_SLOTS.stream()
                .map(slot -> ArpgWeaponHelper.peekWeaponData(entity.getItemBySlot(slot)))
                .filter(Objects::nonNull)
                .flatMap(data -> Stream.concat(data.affixes().stream(), data.sealedFixedAffixes().stream()))
                .filter(affix -> affix.affixId().equals(affixId))
                .mapToDouble(ArpgAffixInstance::value)
                .sum();
    }

    /**
     * Only hits dealt by an entity can be dodged, and only with a positive chance.
     */
    public boolean canDodge(DamageSource source) {
        return dodgeChancePercent > 0.0d && source.getEntity() != null;
    }

    /**
     * Damage reduction counts for every hit, elemental resistance for elemental hits and physical
     * resistance for melee and projectile hits. The caller caps what is removed.
     */
    public double totalReductionPercent(LivingEntity entity, DamageSource source) {
        double total = damageReductionPercent;
        if (isElementalDamage(source)) {
            total += elementalResistancePercent;
        } else if (isMeleeDamage(source) || source.is(DamageTypeTags.IS_PROJECTILE)) {
            total += physicalResistancePercent;
        }
        return total;
    }

    public static boolean isElementalDamage(DamageSource source) {
        return source.is(DamageTypeTags.IS_FIRE)
                || source.is(DamageTypeTags.IS_LIGHTNING)
                || source.is(DamageTypeTags.IS_FREEZING);
    }

    /**
     * A melee hit comes straight from the attacker, not through a projectile or an explosion.
     */
    public static boolean isMeleeDamage(DamageSource source) {
        return source.getEntity() != null
                && source.getDirectEntity() == source.getEntity()
                && !source.is(DamageTypeTags.IS_EXPLOSION);
    }
}
