// Stand-in for Minecraft's Items: the vanilla items the project names, under minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item CRAFTING_TABLE = register("crafting_table", 64);
    public static final Item WOODEN_SWORD = register("wooden_sword", 1);
    public static final Item WOODEN_AXE = register("wooden_axe", 1);
    public static final Item WOODEN_SPEAR = register("wooden_spear", 1);
    public static final Item STONE_SWORD = register("stone_sword", 1);
    public static final Item STONE_AXE = register("stone_axe", 1);
    public static final Item STONE_SPEAR = register("stone_spear", 1);
    public static final Item COPPER_SWORD = register("copper_sword", 1);
    public static final Item COPPER_AXE = register("copper_axe", 1);
    public static final Item COPPER_SPEAR = register("copper_spear", 1);
    public static final Item IRON_SWORD = register("iron_sword", 1);
    public static final Item IRON_AXE = register("iron_axe", 1);
    public static final Item IRON_SPEAR = register("iron_spear", 1);
    public static final Item GOLDEN_SWORD = register("golden_sword", 1);
    public static final Item GOLDEN_AXE = register("golden_axe", 1);
    public static final Item GOLDEN_SPEAR = register("golden_spear", 1);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item DIAMOND_AXE = register("diamond_axe", 1);
    public static final Item DIAMOND_SPEAR = register("diamond_spear", 1);
    public static final Item NETHERITE_SWORD = register("netherite_sword", 1);
    public static final Item NETHERITE_AXE = register("netherite_axe", 1);
    public static final Item NETHERITE_SPEAR = register("netherite_spear", 1);
    public static final Item LEATHER_HELMET = register("leather_helmet", 1);
    public static final Item GOLDEN_HELMET = register("golden_helmet", 1);
    public static final Item COPPER_HELMET = register("copper_helmet", 1);
    public static final Item CHAINMAIL_HELMET = register("chainmail_helmet", 1);
    public static final Item IRON_HELMET = register("iron_helmet", 1);
    public static final Item DIAMOND_HELMET = register("diamond_helmet", 1);
    public static final Item NETHERITE_HELMET = register("netherite_helmet", 1);
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", 1);
    public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", 1);
    public static final Item COPPER_CHESTPLATE = register("copper_chestplate", 1);
    public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate", 1);
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", 1);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", 1);
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", 1);
    public static final Item LEATHER_LEGGINGS = register("leather_leggings", 1);
    public static final Item GOLDEN_LEGGINGS = register("golden_leggings", 1);
    public static final Item COPPER_LEGGINGS = register("copper_leggings", 1);
    public static final Item CHAINMAIL_LEGGINGS = register("chainmail_leggings", 1);
    public static final Item IRON_LEGGINGS = register("iron_leggings", 1);
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", 1);
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", 1);
    public static final Item LEATHER_BOOTS = register("leather_boots", 1);
    public static final Item GOLDEN_BOOTS = register("golden_boots", 1);
    public static final Item COPPER_BOOTS = register("copper_boots", 1);
    public static final Item CHAINMAIL_BOOTS = register("chainmail_boots", 1);
    public static final Item IRON_BOOTS = register("iron_boots", 1);
    public static final Item DIAMOND_BOOTS = register("diamond_boots", 1);
    public static final Item NETHERITE_BOOTS = register("netherite_boots", 1);

    private Items() {
    }

    /**
     * Items get only a stack size here; Minecraft's registration also gives tools and armor their
     * durability, attack and armor components.
     */
    private static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name),
                new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
