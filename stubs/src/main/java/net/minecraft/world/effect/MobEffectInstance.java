// Stand-in for Minecraft's MobEffectInstance: an effect and its remaining ticks, equal by value.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public record MobEffectInstance(Holder<MobEffect> getEffect, int getDuration) {
    public boolean is(Holder<MobEffect> effect) {
        return getEffect.equals(effect);
    }

    public MobEffectInstance withScaledDuration(float scale) {
        return new MobEffectInstance(getEffect, Math.round(getDuration * scale));
    }
}
