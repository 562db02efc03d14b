/*
 * Attaches monster progression state to every living entity: level and base level, once-only
 * processing markers, giant and elite flags, elite details, damage and nameplate bookkeeping, a
 * buff expiry tick, a health ratio and a spawn reason. Other code reads and changes it through the
 * ArpgMonsterLevelAccess getters and setters, which store values as given except that null strings
 * become "" and negative despawn counters become 0. Two hooks at the end of the entity's save and
 * load copy the persistent subset to and from its saved data. Only Enemy entities or types in the
 * ELITE_NEUTRAL_CANDIDATES tag take part, and saving also needs a level of at least 0.
 */
package com.callavio.mixin;

import com.callavio.combat.ArpgEntityTags;
import com.callavio.monster.ArpgMonsterLevelAccess;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Merged into LivingEntity, so every living entity, including passive ones, carries these fields
 * in memory; the monster test is applied only in the save and load hooks.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMonsterMixin implements ArpgMonsterLevelAccess {
    /**
     * Keys under which the save hook writes each field; the load hook falls back to a default for
     * any absent key, so renaming one makes existing saves load that field's default.
     */
    @Unique
    private static final String CALLAVIO_MONSTER_LEVEL_KEY = "CallaVioMonsterLevel";
    @Unique
    private static final String CALLAVIO_MONSTER_BASE_LEVEL_KEY = "CallaVioMonsterBaseLevel";
    @Unique
    private static final String CALLAVIO_WEAPON_QUALITY_PROCESSED_KEY = "CallaVioWeaponQualityProcessed";
    @Unique
    private static final String CALLAVIO_ARMOR_QUALITY_PROCESSED_KEY = "CallaVioArmorQualityProcessed";
    @Unique
    private static final String CALLAVIO_ELITE_PROCESSED_KEY = "CallaVioEliteProcessed";
    @Unique
    private static final String CALLAVIO_GIANT_VARIANT_KEY = "CallaVioGiantVariant";
    @Unique
    private static final String CALLAVIO_ELITE_FLAG_KEY = "CallaVioElite";
    @Unique
    private static final String CALLAVIO_ELITE_AFFIX_IDS_KEY = "CallaVioEliteAffixes";
    @Unique
    private static final String CALLAVIO_ELITE_BONUS_LEVELS_KEY = "CallaVioEliteBonusLevels";
    @Unique
    private static final String CALLAVIO_ELITE_MID_RANGE_DESPAWN_TICKS_KEY = "CallaVioEliteMidRangeDespawnTicks";
    @Unique
    private static final String CALLAVIO_ELITE_FAR_RANGE_DESPAWN_TICKS_KEY = "CallaVioEliteFarRangeDespawnTicks";
    @Unique
    private static final String CALLAVIO_ELITE_PERSISTENCE_STATE_KEY = "CallaVioElitePersistenceState";
    @Unique
    private static final String CALLAVIO_ELITE_SUMMONER_UUID_KEY = "CallaVioEliteSummonerUuid";
    @Unique
    private static final String CALLAVIO_STORED_HEALTH_RATIO_KEY = "CallaVioStoredHealthRatio";
    @Unique
    private static final String CALLAVIO_SPAWN_REASON_KEY = "CallaVioSpawnReason";

    /**
     * The value -1 marks a monster with no level assigned yet; while it stays negative the save
     * hook writes nothing for this entity, so none of the other fields persist either.
     */
    @Unique
    private int callavio$monsterLevel = -1;

    /**
     * Also -1 until set; on load, a save lacking the base-level key takes the loaded level
     * instead, so base and level start equal.
     */
    @Unique
    private int callavio$monsterBaseLevel = -1;

    /**
     * Saved with the entity, so like the armor and elite markers below, a reloaded entity keeps
     * the value it had instead of dropping back to false.
     */
    @Unique
    private boolean callavio$processedWeaponQuality;

    @Unique
    private boolean callavio$processedArmorQuality;

    @Unique
    private boolean callavio$processedEliteRoll;

    @Unique
    private boolean callavio$giantVariant;

    @Unique
    private boolean callavio$eliteMonster;

    @Unique
    private int callavio$eliteBonusLevels;

    /**
     * Kept non-null: both the setter and the load hook turn a missing value into "", so callers
     * can test emptiness without a null check.
     */
    @Unique
    private String callavio$eliteAffixIds = "";

    /**
     * Long.MIN_VALUE means no damage has been recorded; neither this nor the player-damage tick
     * below is among the keys the save hook writes, so a reloaded entity starts again from this
     * value.
     */
    @Unique
    private long callavio$eliteLastDamageTick = Long.MIN_VALUE;

    @Unique
    private long callavio$eliteLastPlayerDamageTick = Long.MIN_VALUE;

    /**
     * Counters for the two despawn ranges; the setters clamp negatives to 0, and the load hook
     * defaults an absent key to 0.
     */
    @Unique
    private int callavio$eliteMidRangeDespawnTicks;

    @Unique
    private int callavio$eliteFarRangeDespawnTicks;

    @Unique
    private String callavio$elitePersistenceState = "";

    /**
     * The save hook writes none of the four nameplate fields, so after a reload the override flag
     * is false and the stored original name is null.
     */
    @Unique
    private long callavio$monsterNameplateLastDamageTick = Long.MIN_VALUE;

    @Unique
    private boolean callavio$monsterNameplateOverridden;

    @Unique
    private Component callavio$monsterNameplateOriginalCustomName;

    @Unique
    private boolean callavio$monsterNameplateOriginalCustomNameVisible;

    /**
     * Starts at Integer.MIN_VALUE, the lowest int, and is not written by the save hook.
     */
    @Unique
    private int callavio$dominationBuffExpireTick = Integer.MIN_VALUE;

    @Unique
    private String callavio$eliteSummonerUuid = "";

    /**
     * Health as a fraction of maximum in units of 1/10,000, as read from a save; -1 when the save
     * held no such key. The save hook does not write this field but computes the ratio afresh from
     * live health.
     */
    @Unique
    private int callavio$storedHealthRatio = -1;

    @Unique
    private String callavio$spawnReasonId = "";

    @Override
    public int callavio$getMonsterLevel() {
        return this.callavio$monsterLevel;
    }

    @Override
    public void callavio$setMonsterLevel(int level) {
        this.callavio$monsterLevel = level;
    }

    @Override
    public int callavio$getMonsterBaseLevel() {
        return this.callavio$monsterBaseLevel;
    }

    @Override
    public void callavio$setMonsterBaseLevel(int level) {
        this.callavio$monsterBaseLevel = level;
    }

    @Override
    public boolean callavio$hasProcessedWeaponQuality() {
        return this.callavio$processedWeaponQuality;
    }

    @Override
    public void callavio$setProcessedWeaponQuality(boolean processed) {
        this.callavio$processedWeaponQuality = processed;
    }

    @Override
    public boolean callavio$hasProcessedArmorQuality() {
        return this.callavio$processedArmorQuality;
    }

    @Override
    public void callavio$setProcessedArmorQuality(boolean processed) {
        this.callavio$processedArmorQuality = processed;
    }

    @Override
    public boolean callavio$hasProcessedEliteRoll() {
        return this.callavio$processedEliteRoll;
    }

    @Override
    public void callavio$setProcessedEliteRoll(boolean processed) {
        this.callavio$processedEliteRoll = processed;
    }

    @Override
    public boolean callavio$isGiantVariant() {
        return this.callavio$giantVariant;
    }

    @Override
    public void callavio$setGiantVariant(boolean giant) {
        this.callavio$giantVariant = giant;
    }

    @Override
    public boolean callavio$isEliteMonster() {
        return this.callavio$eliteMonster;
    }

    @Override
    public void callavio$setEliteMonster(boolean elite) {
        this.callavio$eliteMonster = elite;
    }

    @Override
    public int callavio$getEliteBonusLevels() {
        return this.callavio$eliteBonusLevels;
    }

    @Override
    public void callavio$setEliteBonusLevels(int levels) {
        this.callavio$eliteBonusLevels = levels;
    }

    @Override
    public String callavio$getEliteAffixIds() {
        return this.callavio$eliteAffixIds;
    }

    @Override
    public void callavio$setEliteAffixIds(String affixIds) {
        this.callavio$eliteAffixIds = affixIds == null ? "" : affixIds;
    }

    @Override
    public long callavio$getEliteLastDamageTick() {
        return this.callavio$eliteLastDamageTick;
    }

    @Override
    public void callavio$setEliteLastDamageTick(long tick) {
        this.callavio$eliteLastDamageTick = tick;
    }

    @Override
    public long callavio$getEliteLastPlayerDamageTick() {
        return this.callavio$eliteLastPlayerDamageTick;
    }

    @Override
    public void callavio$setEliteLastPlayerDamageTick(long tick) {
        this.callavio$eliteLastPlayerDamageTick = tick;
    }

    @Override
    public int callavio$getEliteMidRangeDespawnTicks() {
        return this.callavio$eliteMidRangeDespawnTicks;
    }

    @Override
    public void callavio$setEliteMidRangeDespawnTicks(int ticks) {
        // Negative counts are stored as 0, so this setter never leaves the counter below zero.
        this.callavio$eliteMidRangeDespawnTicks = Math.max(0, ticks);
    }

    @Override
    public int callavio$getEliteFarRangeDespawnTicks() {
        return this.callavio$eliteFarRangeDespawnTicks;
    }

    @Override
    public void callavio$setEliteFarRangeDespawnTicks(int ticks) {
        this.callavio$eliteFarRangeDespawnTicks = Math.max(0, ticks);
    }

    @Override
    public String callavio$getElitePersistenceState() {
        return this.callavio$elitePersistenceState;
    }

    @Override
    public void callavio$setElitePersistenceState(String state) {
        this.callavio$elitePersistenceState = state == null ? "" : state;
    }

    @Override
    public long callavio$getMonsterNameplateLastDamageTick() {
        return this.callavio$monsterNameplateLastDamageTick;
    }

    @Override
    public void callavio$setMonsterNameplateLastDamageTick(long tick) {
        this.callavio$monsterNameplateLastDamageTick = tick;
    }

    @Override
    public boolean callavio$isMonsterNameplateOverridden() {
        return this.callavio$monsterNameplateOverridden;
    }

    @Override
    public void callavio$setMonsterNameplateOverridden(boolean overridden) {
        this.callavio$monsterNameplateOverridden = overridden;
    }

    @Override
    public Component callavio$getMonsterNameplateOriginalCustomName() {
        return this.callavio$monsterNameplateOriginalCustomName;
    }

    @Override
    public void callavio$setMonsterNameplateOriginalCustomName(Component name) {
        this.callavio$monsterNameplateOriginalCustomName = name;
    }

    @Override
    public boolean callavio$getMonsterNameplateOriginalCustomNameVisible() {
        return this.callavio$monsterNameplateOriginalCustomNameVisible;
    }

    @Override
    public void callavio$setMonsterNameplateOriginalCustomNameVisible(boolean visible) {
        this.callavio$monsterNameplateOriginalCustomNameVisible = visible;
    }

    @Override
    public int callavio$getDominationBuffExpireTick() {
        return this.callavio$dominationBuffExpireTick;
    }

    @Override
    public void callavio$setDominationBuffExpireTick(int tick) {
        this.callavio$dominationBuffExpireTick = tick;
    }

    @Override
    public String callavio$getEliteSummonerUuid() {
        return this.callavio$eliteSummonerUuid;
    }

    @Override
    public void callavio$setEliteSummonerUuid(String uuid) {
        this.callavio$eliteSummonerUuid = uuid == null ? "" : uuid;
    }

    @Override
    public int callavio$getStoredHealthRatio() {
        return callavio$storedHealthRatio;
    }

    @Override
    public void callavio$setStoredHealthRatio(int ratio) {
        callavio$storedHealthRatio = ratio;
    }

    @Override
    public String callavio$getSpawnReasonId() {
        return callavio$spawnReasonId;
    }

    @Override
    public void callavio$setSpawnReasonId(String reasonId) {
        this.callavio$spawnReasonId = reasonId == null ? "" : reasonId;
    }

    /**
     * Runs after the entity's own save data is written, adding these keys to the same output.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void callavio$writeMonsterLevel(ValueOutput output, CallbackInfo ci) {
        // The double cast lets the mixin treat itself as the LivingEntity it is merged into.
        LivingEntity self = (LivingEntity) (Object) this;
        // Saving needs an assigned level, meaning not the -1 default, and a qualifying entity: an
        // Enemy, or a type in the ELITE_NEUTRAL_CANDIDATES tag. The load hook uses the same type
        // test without the level check.
        boolean shouldWrite = this.callavio$monsterLevel >= 0 && (self instanceof Enemy
                || self.getType().builtInRegistryHolder().is(ArpgEntityTags.ELITE_NEUTRAL_CANDIDATES));
        if (shouldWrite) {
            float maxHealth = self.getMaxHealth();
            float currentHealth = self.getHealth();
            // Ratio in units of 1/10,000 from live health: 15 of 20 gives round(0.75 * 10000) =
            // 7500. A living entity is clamped to at least 1, so 0.001 of 20 health, which rounds
            // to 0, still stores 1. A dead entity or one with zero max health stores 0, and health
            // above maximum stores 10000.
            int storedHealthRatio = maxHealth > 0.0F && currentHealth > 0.0F
                    ? Math.max(1, Math.min(10_000, Math.round((currentHealth / maxHealth) * 10_000.0F)))
                    : 0;
            // All keys are written together, so a saved entity never holds only part of this
            // state.
            output.putInt(CALLAVIO_MONSTER_LEVEL_KEY, this.callavio$monsterLevel);
            output.putInt(CALLAVIO_MONSTER_BASE_LEVEL_KEY, this.callavio$monsterBaseLevel);
            output.putBoolean(CALLAVIO_WEAPON_QUALITY_PROCESSED_KEY, this.callavio$processedWeaponQuality);
            output.putBoolean(CALLAVIO_ARMOR_QUALITY_PROCESSED_KEY, this.callavio$processedArmorQuality);
            output.putBoolean(CALLAVIO_ELITE_PROCESSED_KEY, this.callavio$processedEliteRoll);
            output.putBoolean(CALLAVIO_GIANT_VARIANT_KEY, this.callavio$giantVariant);
            output.putBoolean(CALLAVIO_ELITE_FLAG_KEY, this.callavio$eliteMonster);
            output.putString(CALLAVIO_ELITE_AFFIX_IDS_KEY, this.callavio$eliteAffixIds);
            output.putInt(CALLAVIO_ELITE_BONUS_LEVELS_KEY, this.callavio$eliteBonusLevels);
            output.putInt(CALLAVIO_ELITE_MID_RANGE_DESPAWN_TICKS_KEY, this.callavio$eliteMidRangeDespawnTicks);
            output.putInt(CALLAVIO_ELITE_FAR_RANGE_DESPAWN_TICKS_KEY, this.callavio$eliteFarRangeDespawnTicks);
            output.putString(CALLAVIO_ELITE_PERSISTENCE_STATE_KEY, this.callavio$elitePersistenceState);
            output.putString(CALLAVIO_ELITE_SUMMONER_UUID_KEY, this.callavio$eliteSummonerUuid);
            output.putInt(CALLAVIO_STORED_HEALTH_RATIO_KEY, storedHealthRatio);
            output.putString(CALLAVIO_SPAWN_REASON_KEY, this.callavio$spawnReasonId);
        }
    }

    /**
     * Runs after the entity's own load; an entity failing the type test keeps the constructor
     * defaults for every field.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void callavio$readMonsterLevel(ValueInput input, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof Enemy || self.getType().builtInRegistryHolder().is(ArpgEntityTags.ELITE_NEUTRAL_CANDIDATES)) {
            // Absent keys fall back to the field defaults, so an entity the save hook skipped
            // loads with level -1 and false, empty or 0 everywhere else.
            this.callavio$monsterLevel = input.getIntOr(CALLAVIO_MONSTER_LEVEL_KEY, -1);
            // The base level defaults to the level just read, so this line must stay after the one
            // above; with both keys absent, both become -1.
            this.callavio$monsterBaseLevel = input.getIntOr(CALLAVIO_MONSTER_BASE_LEVEL_KEY, this.callavio$monsterLevel);
            this.callavio$processedWeaponQuality = input.getBooleanOr(CALLAVIO_WEAPON_QUALITY_PROCESSED_KEY, false);
            this.callavio$processedArmorQuality = input.getBooleanOr(CALLAVIO_ARMOR_QUALITY_PROCESSED_KEY, false);
            this.callavio$processedEliteRoll = input.getBooleanOr(CALLAVIO_ELITE_PROCESSED_KEY, false);
            this.callavio$giantVariant = input.getBooleanOr(CALLAVIO_GIANT_VARIANT_KEY, false);
            this.callavio$eliteMonster = input.getBooleanOr(CALLAVIO_ELITE_FLAG_KEY, false);
            this.callavio$eliteAffixIds = input.getStringOr(CALLAVIO_ELITE_AFFIX_IDS_KEY, "");
            this.callavio$eliteBonusLevels = input.getIntOr(CALLAVIO_ELITE_BONUS_LEVELS_KEY, 0);
            this.callavio$eliteMidRangeDespawnTicks = input.getIntOr(CALLAVIO_ELITE_MID_RANGE_DESPAWN_TICKS_KEY, 0);
            this.callavio$eliteFarRangeDespawnTicks = input.getIntOr(CALLAVIO_ELITE_FAR_RANGE_DESPAWN_TICKS_KEY, 0);
            this.callavio$elitePersistenceState = input.getStringOr(CALLAVIO_ELITE_PERSISTENCE_STATE_KEY, "");
            this.callavio$eliteSummonerUuid = input.getStringOr(CALLAVIO_ELITE_SUMMONER_UUID_KEY, "");
            // An absent key gives -1, which keeps "no stored ratio" apart from 0, the value the
            // save hook writes for a dead entity or one with zero max health.
            this.callavio$storedHealthRatio = input.getIntOr(CALLAVIO_STORED_HEALTH_RATIO_KEY, -1);
            this.callavio$spawnReasonId = input.getStringOr(CALLAVIO_SPAWN_REASON_KEY, "");
        }
    }
}
