/*
 * Stores timed effect state per entity, exposed through ArpgResistanceStateAccess. That state is
 * expiry ticks for ice slow, lightning debuff, holy defense buff, teleport lock and creeper
 * explosion lock, plus two armor-break sources, each with an expiry tick and a fraction. On each
 * server tick, the hook at the end of tick clears expired armor-break sources and sums the rest.
 * It then keeps one transient ADD_VALUE modifier on the armor attribute matching that sum, and
 * removes it when nothing is active.
 */
package com.callavio.mixin;

import com.callavio.combat.ArpgResistanceStateAccess;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityResistanceStateMixin implements ArpgResistanceStateAccess {
    /**
     * One modifier id shared by both armor-break sources, so their combined reduction lives in a
     * single modifier that is replaced in place instead of stacking.
     */
    @Unique
    private static final Identifier CALLAVIO_ARMOR_BREAK_ID = Identifier.fromNamespaceAndPath("runeforged", "weapon_skill_armor_break");

    @Unique
    private int callavio$iceSlowedExpireTick = Integer.MIN_VALUE;
    @Unique
    private int callavio$lightningStruckDebuffExpireTick = Integer.MIN_VALUE;
    @Unique
    private int callavio$holyDefenseBuffExpireTick = Integer.MIN_VALUE;
    @Unique
    private int callavio$teleportLockedExpireTick = Integer.MIN_VALUE;
    @Unique
    private int callavio$creeperExplosionLockedExpireTick = Integer.MIN_VALUE;
    @Unique
    private int callavio$armorBreakExpireTick = Integer.MIN_VALUE;
    /**
     * A fraction, not a whole-number percent: 0.25 removes a quarter of base armor. Setters accept
     * any value; the tick hook treats zero or negative as inactive.
     */
    @Unique
    private double callavio$armorBreakPercent;
    @Unique
    private int callavio$physicalArmorBreakExpireTick = Integer.MIN_VALUE;
    @Unique
    private double callavio$physicalArmorBreakPercent;

    @Override
    public void callavio$setIceSlowedExpireTick(int tick) {
        this.callavio$iceSlowedExpireTick = tick;
    }

    @Override
    public int callavio$getIceSlowedExpireTick() {
        return this.callavio$iceSlowedExpireTick;
    }

    @Override
    public void callavio$setLightningStruckDebuffExpireTick(int tick) {
        this.callavio$lightningStruckDebuffExpireTick = tick;
    }

    @Override
    public int callavio$getLightningStruckDebuffExpireTick() {
        return this.callavio$lightningStruckDebuffExpireTick;
    }

    @Override
    public void callavio$setHolyDefenseBuffExpireTick(int tick) {
        this.callavio$holyDefenseBuffExpireTick = tick;
    }

    @Override
    public int callavio$getHolyDefenseBuffExpireTick() {
        return this.callavio$holyDefenseBuffExpireTick;
    }

    @Override
    public void callavio$setTeleportLockedExpireTick(int tick) {
        this.callavio$teleportLockedExpireTick = tick;
    }

    @Override
    public int callavio$getTeleportLockedExpireTick() {
        return this.callavio$teleportLockedExpireTick;
    }

    @Override
    public void callavio$setCreeperExplosionLockedExpireTick(int tick) {
        this.callavio$creeperExplosionLockedExpireTick = tick;
    }

    @Override
    public int callavio$getCreeperExplosionLockedExpireTick() {
        return this.callavio$creeperExplosionLockedExpireTick;
    }

    /**
     * An absolute value of the entity's tickCount; the break stays active while tickCount is below
     * it, so tickCount + 40 lasts 40 ticks.
     */
    @Override
    public void callavio$setArmorBreakExpireTick(int tick) {
        this.callavio$armorBreakExpireTick = tick;
    }

    @Override
    public int callavio$getArmorBreakExpireTick() {
        return this.callavio$armorBreakExpireTick;
    }

    @Override
    public void callavio$setArmorBreakPercent(double percent) {
        this.callavio$armorBreakPercent = percent;
    }

    @Override
    public double callavio$getArmorBreakPercent() {
        return this.callavio$armorBreakPercent;
    }

    @Override
    public void callavio$setPhysicalArmorBreakExpireTick(int tick) {
        this.callavio$physicalArmorBreakExpireTick = tick;
    }

    @Override
    public int callavio$getPhysicalArmorBreakExpireTick() {
        return this.callavio$physicalArmorBreakExpireTick;
    }

    @Override
    public void callavio$setPhysicalArmorBreakPercent(double percent) {
        this.callavio$physicalArmorBreakPercent = percent;
    }

    @Override
    public double callavio$getPhysicalArmorBreakPercent() {
        return this.callavio$physicalArmorBreakPercent;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void callavio$updateArmorBreakModifier(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Server only; client copies of the entity never get the modifier from this hook.
        if (self.level().isClientSide()) {
            return;
        }
        AttributeInstance armor = self.getAttribute(Attributes.ARMOR);
        // An entity without an armor attribute has nothing to reduce.
        if (armor == null) {
            return;
        }
        AttributeModifier existing = armor.getModifier(CALLAVIO_ARMOR_BREAK_ID);
        // A source counts only while unexpired and positive; tickCount < Integer.MIN_VALUE is
        // never true, so the reset values below keep a source off.
        boolean activeSkillBreak = self.tickCount < this.callavio$armorBreakExpireTick && this.callavio$armorBreakPercent > 0.0D;
        boolean activePhysicalBreak = self.tickCount < this.callavio$physicalArmorBreakExpireTick && this.callavio$physicalArmorBreakPercent > 0.0D;
        // Expired or non-positive sources are zeroed so their stale fraction cannot enter the sum
        // below.
        if (!activeSkillBreak) {
            this.callavio$armorBreakPercent = 0.0D;
            this.callavio$armorBreakExpireTick = Integer.MIN_VALUE;
        }
        if (!activePhysicalBreak) {
            this.callavio$physicalArmorBreakPercent = 0.0D;
            this.callavio$physicalArmorBreakExpireTick = Integer.MIN_VALUE;
        }
        double totalBreakPercent = Math.max(0.0D, this.callavio$armorBreakPercent)
                + Math.max(0.0D, this.callavio$physicalArmorBreakPercent);
        // With nothing active, the modifier is dropped so armor returns to its unbroken value.
        if (totalBreakPercent <= 0.0D) {
            if (existing != null) {
                armor.removeModifier(CALLAVIO_ARMOR_BREAK_ID);
            }
            return;
        }
        // Undo the current break modifier so the reduction is computed from the unbroken armor value
        double baseArmor = Math.max(0.0D, self.getAttributeValue(Attributes.ARMOR));
        if (existing != null) {
            baseArmor -= existing.amount();
        }
        // The cap at the whole base keeps this modifier from pushing armor below zero. With 20
        // base armor, 0.25 skill and 0.1 physical: sum 0.35, amount -7, armor 13. With 0.8 + 0.5
        // the product 26 is capped, giving -20 and armor 0.
        double modifierAmount = -Math.min(baseArmor, baseArmor * totalBreakPercent);
        // On the next tick the value 13 minus the existing -7 gives base 20 again and the same -7,
        // so no update happens; the tolerance absorbs floating-point noise.
        if (existing != null && Math.abs(existing.amount() - modifierAmount) < 1.0E-6D) {
            return;
        }
        // Reusing the id replaces the earlier modifier. A transient modifier is not saved with the
        // entity, and this class writes no save data for the break fields either.
        armor.addOrUpdateTransientModifier(new AttributeModifier(
                CALLAVIO_ARMOR_BREAK_ID,
                modifierAmount,
                AttributeModifier.Operation.ADD_VALUE
        ));
    }
}
