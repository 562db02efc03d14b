package com.callavio.combat;

import net.minecraft.world.entity.LivingEntity;

/**
 * Limits on the damage attacks deal.
 */
public final class ArpgAttackAffixService {
    private static final float MOB_DIRECT_DAMAGE_SOFT_CAP = 20.0f;
    private static final float MOB_DIRECT_DAMAGE_OVER_CAP_SHARE = 0.5f;

    private ArpgAttackAffixService() {
    }

    /**
     * Only half of a mob's direct damage above 20 lands, so 30 becomes 25. Lower amounts are
     * returned unchanged.
     */
    public static float applyMobDirectDamageSoftCap(LivingEntity attacker, float amount) {
        return amount <= MOB_DIRECT_DAMAGE_SOFT_CAP
                ? amount
                : MOB_DIRECT_DAMAGE_SOFT_CAP + (amount - MOB_DIRECT_DAMAGE_SOFT_CAP) * MOB_DIRECT_DAMAGE_OVER_CAP_SHARE;
    }
}
