package com.callavio.combat;

import net.minecraft.world.entity.LivingEntity;

/**
 * Damage states that hits leave on an entity.
 */
public final class ArpgDamageService {
    private static final int LIGHTNING_STRUCK_DEBUFF_TICKS = 100;

    private ArpgDamageService() {
    }

    /**
     * Leaves the entity open to more physical damage for 100 ticks from now. A bolt striking on
     * several ticks only renews the expiry.
     */
    public static void applyLightningStruckDebuff(LivingEntity entity) {
        ((ArpgResistanceStateAccess) entity).callavio$setLightningStruckDebuffExpireTick(entity.tickCount + LIGHTNING_STRUCK_DEBUFF_TICKS);
    }
}
