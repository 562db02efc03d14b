// Stand-in for Minecraft's Entity: its type, world, age, fire and custom name.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private static final int LIGHTNING_FIRE_TICKS = 160;
    public int tickCount;
    private final EntityType<?> type;
    private final Level level;
    private final RandomSource random = RandomSource.create();
    private int remainingFireTicks;
    private Component customName;
    private boolean customNameVisible;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /**
     * Only counts age and burns down fire ticks; no fire damage or movement happens here, unlike
     * Minecraft's entity tick.
     */
    public void tick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
    }

    /**
     * Only sets fire ticks; Minecraft's thunderHit also deals lightning damage to the entity.
     */
    public void thunderHit(ServerLevel level, LightningBolt lightningBolt) {
        remainingFireTicks = Math.max(remainingFireTicks, LIGHTNING_FIRE_TICKS);
    }

    public Level level() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public RandomSource getRandom() {
        return random;
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public Component getCustomName() {
        return customName;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }
}
