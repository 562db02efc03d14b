// Stand-in for Minecraft's CustomRecipe: a crafting-grid recipe with code-defined matching.
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements Recipe<CraftingInput> {
    public abstract CraftingBookCategory category();
}
