// Stand-in for Minecraft's LivingEntity: health, attributes, effects and worn equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        attributes.put(Attributes.ARMOR, new AttributeInstance(Attributes.ARMOR.value()));
        attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(Attributes.MAX_HEALTH.value()));
        health = getMaxHealth();
    }

    /**
     * Skips armor, invulnerability time and death handling that Minecraft's hurtServer applies;
     * health just drops by the amount, clamped to zero.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (health <= 0.0F) {
            return false;
        }
        setHealth(health - getDamageAfterMagicAbsorb(source, amount));
        return true;
    }

    /**
     * Only floors the amount at zero; Minecraft reduces damage here for the Resistance effect and
     * protection enchantments.
     */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        return Math.max(0.0F, amount);
    }

    @Override
    public void tick() {
        super.tick();
        activeEffects.replaceAll((effect, instance) -> new MobEffectInstance(effect, instance.getDuration() - 1));
        activeEffects.values().removeIf(instance -> instance.getDuration() <= 0);
    }

    /**
     * Replaces any existing instance outright and never refuses one, while Minecraft merges with
     * the current effect and can reject effects an entity is immune to.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public void heal(float amount) {
        if (health > 0.0F) {
            setHealth(health + amount);
        }
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("Health", health);
    }

    public void readAdditionalSaveData(ValueInput input) {
        setHealth(input.getFloatOr("Health", getMaxHealth()));
    }
}
