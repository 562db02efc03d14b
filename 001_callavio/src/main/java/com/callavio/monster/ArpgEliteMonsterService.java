package com.callavio.monster;

import com.callavio.combat.ArpgArmorCombatStats;

import java.util.Arrays;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Rules of elite monsters and their affixes. An elite keeps its affix ids comma-separated.
 */
public final class ArpgEliteMonsterService {
    private static final float HEAVY_ARMOR_DAMAGE_MULTIPLIER = 0.7f;
    private static final float ELEMENTAL_RESISTANCE_DAMAGE_MULTIPLIER = 0.6f;

    private ArpgEliteMonsterService() {
    }

    /**
     * An elite with HEAVY_ARMOR takes 70 % of non-elemental damage, and one with
     * ELEMENTAL_RESISTANCE 60 % of elemental damage. Other victims take the amount unchanged.
     */
    public static float modifyIncomingDamage(LivingEntity victim, DamageSource source, float amount) {
        if (ArpgArmorCombatStats.isElementalDamage(source)) {
            return hasEliteAffix(victim, ArpgEliteAffix.ELEMENTAL_RESISTANCE) ? amount * ELEMENTAL_RESISTANCE_DAMAGE_MULTIPLIER : amount;
        }
        return hasEliteAffix(victim, ArpgEliteAffix.HEAVY_ARMOR) ? amount * HEAVY_ARMOR_DAMAGE_MULTIPLIER : amount;
    }

    private static boolean hasEliteAffix(LivingEntity entity, ArpgEliteAffix affix) {
        ArpgMonsterLevelAccess access = (ArpgMonsterLevelAccess) entity;
        return access.callavio$isEliteMonster()
                && Arrays.stream(access.callavio$getEliteAffixIds().split(",")).anyMatch(id -> ArpgEliteAffix.byId(id) == affix);
    }

    /**
     * A giant is not made a giant again.
     */
    public static boolean canApplyGiantAffix(LivingEntity entity) {
        return !((ArpgMonsterLevelAccess) entity).callavio$isGiantVariant();
    }

    /**
     * Summoned reinforcements, which know their summoner, summon no more.
     */
    public static boolean canSummonEliteReinforcement(LivingEntity entity) {
        return ((ArpgMonsterLevelAccess) entity).callavio$getEliteSummonerUuid().isEmpty();
    }

    /**
     * The entity type's name.
     */
    public static Component buildBaseMonsterNameComponent(LivingEntity entity) {
        return entity.getType().getDescription();
    }
}
