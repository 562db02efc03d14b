/*
 * Adds the mod's armor and affix rules to LivingEntity damage and effect handling. At the head of
 * hurtServer, creeper explosion damage is rescaled by monster level and soft cap and
 * re-dispatched; otherwise an armor dodge roll may cancel the hit. Damage left after magic
 * absorption takes the on-fire and lightning-struck physical penalties, then armor affix reduction
 * capped at 80%, then elite-monster modification. Hits that land trigger cursed penalties and
 * nameplate updates, each tick runs armor tick effects and the nameplate tick, and harmful effects
 * have their duration scaled by debuff resistance. Two instance flags keep the re-entrant
 * hurtServer and addEffect calls from being adjusted twice.
 */
package com.callavio.mixin;

import com.callavio.combat.ArpgArmorCombatStats;
import com.callavio.combat.ArpgAttackAffixService;
import com.callavio.combat.ArpgCursedPenaltyService;
import com.callavio.combat.ArpgResistanceStateAccess;
import com.callavio.combat.ArpgUniqueAffixService;
import com.callavio.effect.ArpgMobEffects;
import com.callavio.monster.ArpgEliteMonsterService;
import com.callavio.monster.ArpgMonsterNameplateService;
import com.callavio.monster.ArpgMonsterService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityAffixArmorMixin {
    /**
     * Negative resistance values; subtracting them as a percentage from 1 gives multipliers above
     * 1, so -10 becomes 1.10.
     */
    @Unique
    private static final float ON_FIRE_PHYSICAL_RESISTANCE_PENALTY = -10.0f;
    @Unique
    private static final float LIGHTNING_STRUCK_PHYSICAL_RESISTANCE_PENALTY = -15.0f;
    /**
     * At most 80% of the damage can be removed by affix reduction, so at least 20% gets through: a
     * 95% reduction on 10 damage removes only 8.
     */
    @Unique
    private static final double MAX_AFFIX_DAMAGE_REDUCTION_MULTIPLIER = 0.8d;
    /**
     * True while addEffect is called again with the scaled effect, so the nested call skips
     * scaling instead of scaling twice.
     */
    @Unique
    private boolean callavio$adjustingAffixEffect;
    /**
     * True while hurtServer is called again with the capped creeper amount, so the nested call
     * skips the creeper branch and goes on to the dodge roll.
     */
    @Unique
    private boolean callavio$applyingMonsterSoftCap;

    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void callavio$applyArmorDodge(
            ServerLevel level,
            DamageSource damageSource,
            float amount,
            CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Zero or negative hits and client-side calls are left to vanilla handling.
        if (amount <= 0.0f || self.level().isClientSide()) {
            return;
        }

        if (!callavio$applyingMonsterSoftCap
                && damageSource != null
                && damageSource.is(DamageTypeTags.IS_EXPLOSION)
                && damageSource.getEntity() instanceof Creeper creeper) {
            float scaledAmount = ArpgMonsterService.scaleOutgoingDamageByMonsterLevel(creeper, amount);
            float cappedAmount = ArpgAttackAffixService.applyMobDirectDamageSoftCap(creeper, scaledAmount);
            // The hit is re-dispatched only if scaling and capping changed the amount; otherwise
            // the original amount falls through to the dodge check below.
            if (Math.abs(cappedAmount - amount) > 1.0E-6f) {
                callavio$applyingMonsterSoftCap = true;
                try {
                    // The nested call's result becomes this call's return value, cancelling the
                    // original so the damage is not applied twice.
                    cir.setReturnValue(self.hurtServer(level, damageSource, cappedAmount));
                } finally {
                    callavio$applyingMonsterSoftCap = false;
                }
                return;
            }
        }

        ArpgArmorCombatStats armorStats = ArpgArmorCombatStats.from(self);
        if (!armorStats.canDodge(damageSource)) {
            return;
        }
        // The percent is turned into a probability, so 25 dodges when nextDouble in [0, 1) is
        // below 0.25; returning false cancels the whole hit.
        if (self.getRandom().nextDouble() < (armorStats.dodgeChancePercent() / 100.0d)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void callavio$applyArmorCursedHitPenalty(
            ServerLevel level,
            DamageSource damageSource,
            float amount,
            CallbackInfoReturnable<Boolean> cir) {
        // Runs only when the amount was positive and hurtServer reports that the hit landed.
        if (amount > 0.0f && cir.getReturnValueZ()) {
            ArpgCursedPenaltyService.applyReceivedHitPenalties((LivingEntity) (Object) this);
            ArpgMonsterNameplateService.onSuccessfulDamageTaken((LivingEntity) (Object) this, damageSource);
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void callavio$applyArmorUniqueTickEffects(CallbackInfo ci) {
        ArpgUniqueAffixService.applyArmorTickEffects((LivingEntity) (Object) this);
        ArpgMonsterNameplateService.tick((LivingEntity) (Object) this);
    }

    @Inject(
            method = "getDamageAfterMagicAbsorb",
            at = @At("RETURN"),
            cancellable = true)
    private void callavio$applyArmorAffixReduction(
            DamageSource damageSource,
            float amount,
            CallbackInfoReturnable<Float> cir) {
        // Starts from vanilla's value after armor, enchantment and effect absorption.
        float postMagicDamage = cir.getReturnValue();
        if (postMagicDamage <= 0.0f) {
            return;
        }

        LivingEntity self = (LivingEntity) (Object) this;
        if (isPhysicalAttackDamage(damageSource)) {
            // The fire and lightning penalties stack multiplicatively: 10 damage on a burning,
            // struck entity becomes 10 × 1.10 × 1.15 = 12.65.
            if (self.isOnFire()) {
                // Temporary flat physical resistance malus while on fire: +10% damage taken.
                float multiplier = (float) (1.0d - (ON_FIRE_PHYSICAL_RESISTANCE_PENALTY / 100.0d));
                postMagicDamage = (float) Math.max(0.0d, postMagicDamage * multiplier);
            }
            if (hasLightningStruckPhysicalVulnerability(self)) {
                // Temporary flat physical vulnerability after lightning: +15% damage taken.
                float multiplier = (float) (1.0d - (LIGHTNING_STRUCK_PHYSICAL_RESISTANCE_PENALTY / 100.0d));
                postMagicDamage = (float) Math.max(0.0d, postMagicDamage * multiplier);
            }
            // A zero result returns at once and skips both affix reduction and elite modification.
            if (postMagicDamage <= 0.0f) {
                cir.setReturnValue(0.0f);
                return;
            }
        }

        ArpgArmorCombatStats armorStats = ArpgArmorCombatStats.from(self);
        // For example, 30% reduction on 10 damage removes 3 and leaves 7, before the 80% cap
        // below.
        double reductionPercent = armorStats.totalReductionPercent(self, damageSource);
        if (reductionPercent <= 0.0d) {
            // With no reduction the damage still goes through elite-monster modification, as on
            // the reduced path.
            cir.setReturnValue(ArpgEliteMonsterService.modifyIncomingDamage(self, damageSource, postMagicDamage));
            return;
        }

        double reductionAmount = postMagicDamage * reductionPercent / 100.0d;
        reductionAmount = Math.min(reductionAmount, postMagicDamage * MAX_AFFIX_DAMAGE_REDUCTION_MULTIPLIER);
        postMagicDamage = (float) Math.max(0.0d, postMagicDamage - reductionAmount);
        cir.setReturnValue(ArpgEliteMonsterService.modifyIncomingDamage(self, damageSource, postMagicDamage));
    }

    @Unique
    private static boolean isPhysicalAttackDamage(DamageSource damageSource) {
        // Elemental damage never counts as physical, even when it is melee or projectile.
        return damageSource != null
                && !ArpgArmorCombatStats.isElementalDamage(damageSource)
                && (ArpgArmorCombatStats.isMeleeDamage(damageSource)
                || damageSource.is(DamageTypeTags.IS_PROJECTILE));
    }

    @Unique
    private static boolean hasLightningStruckPhysicalVulnerability(LivingEntity entity) {
        if (entity instanceof ArpgResistanceStateAccess stateAccess) {
            // The debuff is stored as an expiry tick; the entity stays vulnerable while tickCount
            // is below it. Entities without this accessor never count as vulnerable.
            return entity.tickCount < stateAccess.callavio$getLightningStruckDebuffExpireTick();
        }
        return false;
    }

    @Inject(
            method = "addEffect(Lnet/minecraft/world/effect/MobEffectInstance;Lnet/minecraft/world/entity/Entity;)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void callavio$scaleArmorDebuffDuration(
            MobEffectInstance effectInstance,
            Entity source,
            CallbackInfoReturnable<Boolean> cir) {
        // The nested call, null effects and effects that are not harmful pass through unchanged.
        if (callavio$adjustingAffixEffect
                || effectInstance == null
                || effectInstance.getEffect().value().getCategory() != MobEffectCategory.HARMFUL) {
            return;
        }
        // Healing denial is exempt from debuff resistance.
        if (effectInstance.is(ArpgMobEffects.HEALING_DENIAL)) {
            return;
        }

        ArpgArmorCombatStats armorStats = ArpgArmorCombatStats.from((LivingEntity) (Object) this);
        if (Math.abs(armorStats.debuffResistancePercent()) < 1.0E-6d) {
            return;
        }

        // 25% resistance scales the duration by 0.75; 100% or more clamps the scale to 0, and
        // negative resistance makes the effect last longer.
        float scale = (float) Math.max(0.0d, 1.0d - (armorStats.debuffResistancePercent() / 100.0d));
        MobEffectInstance adjustedEffect = effectInstance.withScaledDuration(scale);
        // If scaling produced an equal instance, the original call goes ahead as is.
        if (adjustedEffect.equals(effectInstance)) {
            return;
        }

        callavio$adjustingAffixEffect = true;
        try {
            // Re-adds the scaled effect through the same addEffect path and returns its result in
            // place of the original call.
            cir.setReturnValue(((LivingEntity) (Object) this).addEffect(adjustedEffect, source));
        } finally {
            callavio$adjustingAffixEffect = false;
        }
    }
}
