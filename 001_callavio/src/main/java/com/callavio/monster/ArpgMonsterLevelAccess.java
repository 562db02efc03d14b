/*
 * Getter and setter pairs through which the monster code reads and writes per-entity state.
 * ArpgMonsterService fills level and base level together when the level is below zero.
 * ArpgEliteMonsterService reads the elite flag, affix ids, giant flag and summoner uuid.
 * ArpgNameplateDisplayService parks the original custom name and its visibility here while a plate
 * shows. A saved and reloaded zombie keeps its level, base level and health, while the nameplate
 * damage tick comes back as Long.MIN_VALUE.
 */
package com.callavio.monster;

import net.minecraft.network.chat.Component;

/**
 * Monster state that LivingEntityMonsterMixin adds to every LivingEntity. A level of -1 means none
 * is assigned yet. The damage ticks, nameplate group and domination tick live only in memory.
 */
public interface ArpgMonsterLevelAccess {
    /**
     * Below zero means unassigned: getMonsterLevel then sets this and the base level to 1 plus the
     * game time divided by 24000, and scaleOutgoingDamageByMonsterLevel leaves damage unchanged
     * for any value up to zero.
     */
    int callavio$getMonsterLevel();

    void callavio$setMonsterLevel(int level);

    int callavio$getMonsterBaseLevel();

    void callavio$setMonsterBaseLevel(int level);

    boolean callavio$hasProcessedWeaponQuality();

    void callavio$setProcessedWeaponQuality(boolean processed);

    boolean callavio$hasProcessedArmorQuality();

    void callavio$setProcessedArmorQuality(boolean processed);

    boolean callavio$hasProcessedEliteRoll();

    void callavio$setProcessedEliteRoll(boolean processed);

    boolean callavio$isGiantVariant();

    void callavio$setGiantVariant(boolean giant);

    boolean callavio$isEliteMonster();

    void callavio$setEliteMonster(boolean elite);

    int callavio$getEliteBonusLevels();

    void callavio$setEliteBonusLevels(int levels);

    /**
     * hasEliteAffix splits this on "," and maps each part through ArpgEliteAffix.byId, so
     * "haste,heavy_armor" counts as heavy armour.
     */
    String callavio$getEliteAffixIds();

    void callavio$setEliteAffixIds(String affixIds);

    long callavio$getEliteLastDamageTick();

    void callavio$setEliteLastDamageTick(long tick);

    long callavio$getEliteLastPlayerDamageTick();

    void callavio$setEliteLastPlayerDamageTick(long tick);

    int callavio$getEliteMidRangeDespawnTicks();

    void callavio$setEliteMidRangeDespawnTicks(int ticks);

    int callavio$getEliteFarRangeDespawnTicks();

    void callavio$setEliteFarRangeDespawnTicks(int ticks);

    String callavio$getElitePersistenceState();

    void callavio$setElitePersistenceState(String state);

    long callavio$getMonsterNameplateLastDamageTick();

    void callavio$setMonsterNameplateLastDamageTick(long tick);

    boolean callavio$isMonsterNameplateOverridden();

    void callavio$setMonsterNameplateOverridden(boolean overridden);

    Component callavio$getMonsterNameplateOriginalCustomName();

    void callavio$setMonsterNameplateOriginalCustomName(Component name);

    boolean callavio$getMonsterNameplateOriginalCustomNameVisible();

    void callavio$setMonsterNameplateOriginalCustomNameVisible(boolean visible);

    int callavio$getDominationBuffExpireTick();

    void callavio$setDominationBuffExpireTick(int tick);

    /**
     * Empty for a monster without a summoner; canSummonEliteReinforcement allows summoning only
     * then.
     */
    String callavio$getEliteSummonerUuid();

    void callavio$setEliteSummonerUuid(String uuid);

    /**
     * Health as a share in ten-thousandths: a zombie at 15 health saves 7500, a tiny positive
     * health saves 1 and zero health saves 0.
     */
    int callavio$getStoredHealthRatio();

    void callavio$setStoredHealthRatio(int ratio);

    String callavio$getSpawnReasonId();

    void callavio$setSpawnReasonId(String reasonId);
}
