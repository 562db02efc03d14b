package com.callavio.combat;

/**
 * Timed elemental and armor-break states that LivingEntityResistanceStateMixin adds to every
 * LivingEntity. Expiry ticks are tickCount values, and Integer.MIN_VALUE means inactive. None of it
 * is saved.
 */
public interface ArpgResistanceStateAccess {
    void callavio$setIceSlowedExpireTick(int tick);

    int callavio$getIceSlowedExpireTick();

    void callavio$setLightningStruckDebuffExpireTick(int tick);

    int callavio$getLightningStruckDebuffExpireTick();

    void callavio$setHolyDefenseBuffExpireTick(int tick);

    int callavio$getHolyDefenseBuffExpireTick();

    void callavio$setTeleportLockedExpireTick(int tick);

    int callavio$getTeleportLockedExpireTick();

    void callavio$setCreeperExplosionLockedExpireTick(int tick);

    int callavio$getCreeperExplosionLockedExpireTick();

    void callavio$setArmorBreakExpireTick(int tick);

    int callavio$getArmorBreakExpireTick();

    /**
     * A fraction of armor, not a whole percent. Set it together with its expiry tick.
     */
    void callavio$setArmorBreakPercent(double percent);

    double callavio$getArmorBreakPercent();

    void callavio$setPhysicalArmorBreakExpireTick(int tick);

    int callavio$getPhysicalArmorBreakExpireTick();

    void callavio$setPhysicalArmorBreakPercent(double percent);

    double callavio$getPhysicalArmorBreakPercent();
}
