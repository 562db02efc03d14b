package com.callavio.combat;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/**
 * Entity type tags of the mod.
 */
public final class ArpgEntityTags {
    /**
     * Types that are no Enemy but still keep their saved monster and elite state.
     */
    public static final TagKey<EntityType<?>> ELITE_NEUTRAL_CANDIDATES = new TagKey<>(
            Identifier.parse("entity_type"), Identifier.fromNamespaceAndPath("runeforged", "elite_neutral_candidates"));

    private ArpgEntityTags() {
    }
}
