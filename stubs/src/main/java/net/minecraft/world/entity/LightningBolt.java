// Stand-in for Minecraft's LightningBolt.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    /**
     * Never strikes anything itself; Minecraft's bolt calls thunderHit on the entities it hits.
     */
    public LightningBolt(Level level) {
        super(EntityType.LIGHTNING_BOLT, level);
    }
}
