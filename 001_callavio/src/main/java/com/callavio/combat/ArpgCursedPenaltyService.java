package com.callavio.combat;

import com.callavio.effect.ArpgMobEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Penalties that cursed affixes put on the entity wearing them.
 */
public final class ArpgCursedPenaltyService {
    private static final int TICKS_PER_SECOND = 20;

    private ArpgCursedPenaltyService() {
    }

    /**
     * A landed hit denies healing for the summed seconds of the worn cursed_healing_denial affixes.
     */
    public static void applyReceivedHitPenalties(LivingEntity victim) {
        double seconds = ArpgArmorCombatStats.wornAffixTotal(victim, "cursed_healing_denial");
        if (seconds > 0.0d) {
            victim.addEffect(new MobEffectInstance(ArpgMobEffects.HEALING_DENIAL, (int) Math.round(seconds * TICKS_PER_SECOND)), null);
        }
    }
}
