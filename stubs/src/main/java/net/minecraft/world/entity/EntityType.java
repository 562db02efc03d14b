// Stand-in for Minecraft's EntityType: a kind of entity with its registry holder and name.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    /**
     * Only these four types exist, and none is placed in a registry, while Minecraft registers
     * every vanilla type.
     */
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie");
    public static final EntityType<Creeper> CREEPER = new EntityType<>("creeper");
    public static final EntityType<Player> PLAYER = new EntityType<>("player");
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt");

    private final Holder.Reference<EntityType<?>> holder = new Holder.Reference<>(this);
    private final Component description;

    private EntityType(String id) {
        this.description = Component.translatable("entity.minecraft." + id);
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        return holder;
    }

    public Component getDescription() {
        return description;
    }
}
