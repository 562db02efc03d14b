package com.callavio.combat;

import com.callavio.effect.ArpgMobEffects;

import net.minecraft.world.entity.LivingEntity;

/**
 * Effects of unique armor affixes that act over time.
 */
public final class ArpgUniqueAffixService {
    private static final int REGENERATION_INTERVAL_TICKS = 20;

    private ArpgUniqueAffixService() {
    }

    /**
     * Once a second on the server, the worn unique_regeneration affixes heal their summed value,
     * unless healing is denied.
     */
    public static void applyArmorTickEffects(LivingEntity entity) {
        if (entity.level().isClientSide()
                || entity.tickCount % REGENERATION_INTERVAL_TICKS != 0
                || entity.hasEffect(ArpgMobEffects.HEALING_DENIAL)) {
            return;
        }
        entity.heal((float) ArpgArmorCombatStats.wornAffixTotal(entity, "unique_regeneration"));
    }
}
