// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Unlike the game's ranged attributes, these set no minimum or maximum value.
 */
public final class Attributes {
    public static final Holder<Attribute> ARMOR = new Holder.Reference<>(new Attribute(0.0D));
    public static final Holder<Attribute> MAX_HEALTH = new Holder.Reference<>(new Attribute(20.0D));

    private Attributes() {
    }
}
