package com.callavio.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Registers the mod's mob effects under the "runeforged" namespace.
 */
public final class ArpgMobEffects {
    /**
     * Stops the healing of worn regeneration affixes. Cursed gear applies it on landed hits, and
     * debuff resistance does not shorten it.
     */
    public static final Holder<MobEffect> HEALING_DENIAL = Registry.registerForHolder(
            BuiltInRegistries.MOB_EFFECT,
            Identifier.fromNamespaceAndPath("runeforged", "healing_denial"),
            new MobEffect(MobEffectCategory.HARMFUL) {
            });

    private ArpgMobEffects() {
    }

    /**
     * Deliberately empty. Calling it forces this class to load, which runs the registration above
     * during mod initialization.
     */
    public static void register() {
    }
}
