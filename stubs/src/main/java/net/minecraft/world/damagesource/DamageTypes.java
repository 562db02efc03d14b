// Stand-in for Minecraft's damage types, each bound to its tags as the game's data does.
package net.minecraft.world.damagesource;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/**
 * Unlike the game, where damage types are registry keys whose tag membership comes from data
 * packs, each holder here is built once in code with its tags fixed.
 */
public final class DamageTypes {
    public static final Holder.Reference<DamageType> GENERIC = create("generic");
    public static final Holder.Reference<DamageType> PLAYER_ATTACK = create("player");
    public static final Holder.Reference<DamageType> EXPLOSION = create("explosion", DamageTypeTags.IS_EXPLOSION);
    public static final Holder.Reference<DamageType> IN_FIRE = create("inFire", DamageTypeTags.IS_FIRE);

    private DamageTypes() {
    }

    @SafeVarargs
    private static Holder.Reference<DamageType> create(String msgId, TagKey<DamageType>... tags) {
        Holder.Reference<DamageType> type = new Holder.Reference<>(new DamageType(msgId));
        type.bindTags(List.of(tags));
        return type;
    }
}
