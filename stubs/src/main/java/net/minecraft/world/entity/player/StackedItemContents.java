// Stand-in for Minecraft's StackedItemContents: the recipe book's item tally.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;

public class StackedItemContents {
    private final StackedContents<Holder<Item>> raw = new StackedContents<>();

    public void accountStack(ItemStack stack, int maxAmount) {
        if (!stack.isEmpty()) {
            raw.account(stack.getItem().builtInRegistryHolder(), Math.min(maxAmount, stack.getCount()));
        }
    }

    public void clear() {
        raw.clear();
    }

    public boolean canCraft(Recipe<?> recipe, int count, StackedContents.Output<Holder<Item>> output) {
        return raw.biggestCraft(perCraft(recipe), count, count, output) >= count;
    }

    public int getBiggestCraftableStack(Recipe<?> recipe, int maxAmount, StackedContents.Output<Holder<Item>> output) {
        return raw.biggestCraft(perCraft(recipe), maxAmount, 1, output);
    }

    /**
     * Each ingredient becomes one item here, while Minecraft's search considers every item an
     * ingredient accepts.
     */
    private static List<Holder<Item>> perCraft(Recipe<?> recipe) {
        return recipe.placementInfo().ingredients().stream().<Holder<Item>>map(i -> i.item().builtInRegistryHolder()).toList();
    }
}
