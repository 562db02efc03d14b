// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import java.lang.invoke.MethodHandles;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;

public final class BuiltInRegistries {
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = new Registry<>();
    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>();

    static {
        // Fills ITEM with the vanilla items, as the game's bootstrap does.
        try {
            MethodHandles.lookup().ensureInitialized(Items.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private BuiltInRegistries() {
    }
}
