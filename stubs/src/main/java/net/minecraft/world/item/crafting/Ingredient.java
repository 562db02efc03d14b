// Stand-in for Minecraft's Ingredient, accepting one item.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public record Ingredient(Item item) {
    public static Ingredient of(ItemLike item) {
        return new Ingredient(item.asItem());
    }

    /**
     * Matches one item only; Minecraft's ingredient can accept a set of items or a tag.
     */
    public boolean test(ItemStack stack) {
        return stack.is(item);
    }
}
