// Stand-in for Minecraft's Recipe.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public interface Recipe<I> {
    boolean matches(I input, Level level);

    ItemStack assemble(I input);

    boolean isSpecial();

    PlacementInfo placementInfo();

    List<RecipeDisplay> display();

    RecipeSerializer<? extends Recipe<I>> getSerializer();
}
