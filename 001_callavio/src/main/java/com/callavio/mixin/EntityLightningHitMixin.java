/*
 * Hooks the start of Entity.thunderHit so that a living entity struck by lightning gets the
 * lightning-struck debuff from ArpgDamageService before vanilla lightning handling runs; entities
 * that are not living are left alone.
 */
package com.callavio.mixin;

import com.callavio.combat.ArpgDamageService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityLightningHitMixin {
    /**
     * With require = 0 the game still loads if thunderHit cannot be matched, but the debuff is
     * then never applied.
     */
    @Inject(method = "thunderHit", at = @At("HEAD"), require = 0)
    private void callavio$applyLightningStruckDebuff(
            ServerLevel level,
            LightningBolt lightningBolt,
            CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        if (self instanceof LivingEntity livingEntity) {
            ArpgDamageService.applyLightningStruckDebuff(livingEntity);
        }
    }
}
