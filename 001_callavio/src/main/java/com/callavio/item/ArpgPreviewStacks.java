/*
 * Builds fixed lists of item stacks that preview this mod's currencies and the results of applying
 * them to weapons, plus plain item lists covering every vanilla and custom weapon and armor
 * material. jeiPreviewStacks joins five groups in order: base currencies, special-currency upgrade
 * previews, iron weapons run through the rune service, iron weapon variants, and iron sword
 * smithing results. addAllUnique drops repeated stacks, keyed by item plus component patch.
 * Nothing is cached, so each call asks the services again and returns new lists.
 */
package com.callavio.item;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ArpgPreviewStacks {
	private ArpgPreviewStacks() {
	}

	/**
	 * The group order is the display order, and because addAllUnique keeps the first occurrence, a
	 * stack an earlier group produces wins over an identical one from a later group.
	 */
	public static List<ItemStack> jeiPreviewStacks() {
		List<ItemStack> stacks = new ArrayList<>();
		addAllUnique(stacks, currencyStacks());
		addAllUnique(stacks, specialCurrencyUpgradeStacks());
		addAllUnique(stacks, ironRuneWeapons());
		addAllUnique(stacks, ironVariantWeapons());
		addAllUnique(stacks, ironSwordTransmutations());
		return List.copyOf(stacks);
	}

	/**
	 * One default stack per definition, in currencyDefinitions order, so the 13 definitions give
	 * 13 stacks.
	 */
	public static List<ItemStack> currencyStacks() {
		List<ItemStack> stacks = new ArrayList<>();
		for (ArpgCurrencyDefinition definition : currencyDefinitions()) {
			stacks.add(new ItemStack(ArpgItems.byDefinition(definition)));
		}
		return List.copyOf(stacks);
	}

	/**
	 * This order drives both currencyStacks and specialCurrencyUpgradeStacks, so an entry added
	 * here shows up in both.
	 */
	public static List<ArpgCurrencyDefinition> currencyDefinitions() {
		return List.of(
				ArpgCurrencyDefinition.SHAPING_STONE,
				ArpgCurrencyDefinition.REINFORCEMENT_STONE,
				ArpgCurrencyDefinition.TEMPERING_STONE,
				ArpgCurrencyDefinition.REFORGING_STONE,
				ArpgCurrencyDefinition.RUNE_FRAGMENT,
				ArpgCurrencyDefinition.STRIPPING_STONE,
				ArpgCurrencyDefinition.ALIEN_ORB,
				ArpgCurrencyDefinition.SEALED_GEM,
				ArpgCurrencyDefinition.INFUSION_GEM,
				ArpgCurrencyDefinition.PENANCE_STONE,
				ArpgCurrencyDefinition.EDICT_STONE,
				ArpgCurrencyDefinition.ASCENSION_STONE,
				ArpgCurrencyDefinition.CELESTIAL_FRAGMENT);
	}

	/**
	 * Each definition gives up to three stacks: a high-tier preview, a preview-affix preview, and
	 * a hidden-preview stack marked sealed. The last two appear only when preview-affix upgrades
	 * are supported.
	 */
	public static List<ItemStack> specialCurrencyUpgradeStacks() {
		List<ItemStack> stacks = new ArrayList<>();
		for (ArpgCurrencyDefinition definition : currencyDefinitions()) {
			if (definition.supportsHighTierVariant()) {
				stacks.add(ArpgSpecialCurrencyUpgradeService.previewResult(
						definition,
						ArpgSpecialCurrencyUpgradeService.UpgradeKind.HIGH_TIER));
			}
			if (definition.supportsPreviewAffixUpgrade()) {
				stacks.add(ArpgSpecialCurrencyUpgradeService.previewResult(
						definition,
						ArpgSpecialCurrencyUpgradeService.UpgradeKind.PREVIEW_AFFIX));
				// The sealed flag is set here on the returned stack rather than by the service,
				// and only when the service returned something non-empty.
				ItemStack sealedStack = ArpgCurrencyService.createHiddenSpecialCurrencyPreviewStack(definition);
				if (!sealedStack.isEmpty()) {
					sealedStack.set(ArpgDataComponents.SEALED_CURRENCY, true);
					stacks.add(sealedStack);
				}
			}
		}
		// Dropping nulls and empties here covers any previewResult call that yields nothing;
		// toList gives an unmodifiable list.
		return stacks.stream().filter(stack -> stack != null && !stack.isEmpty()).toList();
	}

	/**
	 * Walks currencies in the outer loop and weapons in the inner one, so 8 currencies times 7
	 * weapons give at most 56 previews grouped by currency. Empty results for combinations the
	 * service rejects are skipped.
	 */
	public static List<ItemStack> ironRuneWeapons() {
		List<ItemStack> stacks = new ArrayList<>();
		for (Item currency : runeWeaponCurrencies()) {
			for (Item weapon : ironPreviewWeapons()) {
				ItemStack result = ArpgRuneCursedService.previewResult(new ItemStack(currency), new ItemStack(weapon));
				if (!result.isEmpty()) {
					stacks.add(result);
				}
			}
		}
		return List.copyOf(stacks);
	}

	public static List<ItemStack> ironVariantWeapons() {
		List<ItemStack> stacks = new ArrayList<>();
		for (Item weapon : ironPreviewWeapons()) {
			// Each weapon adds however many variants the service returns, which may be none.
			stacks.addAll(ArpgSpecialWeaponVariantService.previewVariantWeapons(new ItemStack(weapon)));
		}
		return List.copyOf(stacks);
	}

	/**
	 * Each selector is used as the first smithing input, with an iron sword and a reforging stone
	 * as the others. Selectors with no result add nothing, so 7 selectors give at most 7 stacks.
	 */
	public static List<ItemStack> ironSwordTransmutations() {
		List<ItemStack> stacks = new ArrayList<>();
		for (Item selector : transmutationSelectors()) {
			ArpgWeaponTransmutationService.createSmithingResult(
					new ItemStack(selector),
					new ItemStack(Items.IRON_SWORD),
					new ItemStack(ArpgItems.REFORGING_STONE)).ifPresent(stacks::add);
		}
		return List.copyOf(stacks);
	}

	/**
	 * Only 8 of the 13 currency items are tried on weapons.
	 */
	public static List<Item> runeWeaponCurrencies() {
		return List.of(
				ArpgItems.SHAPING_STONE,
				ArpgItems.REINFORCEMENT_STONE,
				ArpgItems.REFORGING_STONE,
				ArpgItems.STRIPPING_STONE,
				ArpgItems.TEMPERING_STONE,
				ArpgItems.ALIEN_ORB,
				ArpgItems.SEALED_GEM,
				ArpgItems.INFUSION_GEM);
	}

	/**
	 * Shared by ironRuneWeapons and ironVariantWeapons, so changing it changes both groups.
	 */
	public static List<Item> ironPreviewWeapons() {
		return List.of(
				Items.IRON_SWORD,
				Items.IRON_AXE,
				ArpgCustomWeapons.IRON_DAGGER,
				ArpgCustomWeapons.IRON_RAPIER,
				ArpgCustomWeapons.IRON_GREATSWORD,
				ArpgCustomWeapons.IRON_SCYTHE,
				Items.IRON_SPEAR);
	}

	/**
	 * Matches runeWeaponCurrencies without REFORGING_STONE, which ironSwordTransmutations already
	 * passes as the fixed third input.
	 */
	public static List<Item> transmutationSelectors() {
		return List.of(
				ArpgItems.SHAPING_STONE,
				ArpgItems.REINFORCEMENT_STONE,
				ArpgItems.STRIPPING_STONE,
				ArpgItems.TEMPERING_STONE,
				ArpgItems.ALIEN_ORB,
				ArpgItems.SEALED_GEM,
				ArpgItems.INFUSION_GEM);
	}

	/**
	 * One default stack per item, in the same order as allMaterialPreviewWeaponItems.
	 */
	public static List<ItemStack> allMaterialPreviewWeapons() {
		List<ItemStack> stacks = new ArrayList<>();
		for (Item item : allMaterialPreviewWeaponItems()) {
			stacks.add(new ItemStack(item));
		}
		return List.copyOf(stacks);
	}

	/**
	 * 49 items: seven weapon types times seven materials, grouped by type, with materials in the
	 * same order inside each group.
	 */
	public static List<Item> allMaterialPreviewWeaponItems() {
		return List.of(
				Items.WOODEN_SWORD,
				Items.STONE_SWORD,
				Items.COPPER_SWORD,
				Items.IRON_SWORD,
				Items.GOLDEN_SWORD,
				Items.DIAMOND_SWORD,
				Items.NETHERITE_SWORD,
				Items.WOODEN_AXE,
				Items.STONE_AXE,
				Items.COPPER_AXE,
				Items.IRON_AXE,
				Items.GOLDEN_AXE,
				Items.DIAMOND_AXE,
				Items.NETHERITE_AXE,
				ArpgCustomWeapons.WOODEN_DAGGER,
				ArpgCustomWeapons.STONE_DAGGER,
				ArpgCustomWeapons.COPPER_DAGGER,
				ArpgCustomWeapons.IRON_DAGGER,
				ArpgCustomWeapons.GOLDEN_DAGGER,
				ArpgCustomWeapons.DIAMOND_DAGGER,
				ArpgCustomWeapons.NETHERITE_DAGGER,
				ArpgCustomWeapons.WOODEN_RAPIER,
				ArpgCustomWeapons.STONE_RAPIER,
				ArpgCustomWeapons.COPPER_RAPIER,
				ArpgCustomWeapons.IRON_RAPIER,
				ArpgCustomWeapons.GOLDEN_RAPIER,
				ArpgCustomWeapons.DIAMOND_RAPIER,
				ArpgCustomWeapons.NETHERITE_RAPIER,
				ArpgCustomWeapons.WOODEN_GREATSWORD,
				ArpgCustomWeapons.STONE_GREATSWORD,
				ArpgCustomWeapons.COPPER_GREATSWORD,
				ArpgCustomWeapons.IRON_GREATSWORD,
				ArpgCustomWeapons.GOLDEN_GREATSWORD,
				ArpgCustomWeapons.DIAMOND_GREATSWORD,
				ArpgCustomWeapons.NETHERITE_GREATSWORD,
				ArpgCustomWeapons.WOODEN_SCYTHE,
				ArpgCustomWeapons.STONE_SCYTHE,
				ArpgCustomWeapons.COPPER_SCYTHE,
				ArpgCustomWeapons.IRON_SCYTHE,
				ArpgCustomWeapons.GOLDEN_SCYTHE,
				ArpgCustomWeapons.DIAMOND_SCYTHE,
				ArpgCustomWeapons.NETHERITE_SCYTHE,
				Items.WOODEN_SPEAR,
				Items.STONE_SPEAR,
				Items.COPPER_SPEAR,
				Items.IRON_SPEAR,
				Items.GOLDEN_SPEAR,
				Items.DIAMOND_SPEAR,
				Items.NETHERITE_SPEAR);
	}

	/**
	 * 28 items: four armor slots times seven materials, grouped by slot. Material order here
	 * differs from the weapon list.
	 */
	public static List<Item> allMaterialPreviewArmorItems() {
		return List.of(
				Items.LEATHER_HELMET,
				Items.GOLDEN_HELMET,
				Items.COPPER_HELMET,
				Items.CHAINMAIL_HELMET,
				Items.IRON_HELMET,
				Items.DIAMOND_HELMET,
				Items.NETHERITE_HELMET,
				Items.LEATHER_CHESTPLATE,
				Items.GOLDEN_CHESTPLATE,
				Items.COPPER_CHESTPLATE,
				Items.CHAINMAIL_CHESTPLATE,
				Items.IRON_CHESTPLATE,
				Items.DIAMOND_CHESTPLATE,
				Items.NETHERITE_CHESTPLATE,
				Items.LEATHER_LEGGINGS,
				Items.GOLDEN_LEGGINGS,
				Items.COPPER_LEGGINGS,
				Items.CHAINMAIL_LEGGINGS,
				Items.IRON_LEGGINGS,
				Items.DIAMOND_LEGGINGS,
				Items.NETHERITE_LEGGINGS,
				Items.LEATHER_BOOTS,
				Items.GOLDEN_BOOTS,
				Items.COPPER_BOOTS,
				Items.CHAINMAIL_BOOTS,
				Items.IRON_BOOTS,
				Items.DIAMOND_BOOTS,
				Items.NETHERITE_BOOTS);
	}

	/**
	 * Weapons first, then armor, for 77 items in total.
	 */
	public static List<Item> allMaterialPreviewEquipmentItems() {
		List<Item> items = new ArrayList<>(allMaterialPreviewWeaponItems());
		items.addAll(allMaterialPreviewArmorItems());
		return List.copyOf(items);
	}

	/**
	 * Scans the whole item registry on every call and keeps each item whose default stack the rune
	 * service accepts as a base for this definition. A null definition returns an empty list
	 * before the scan.
	 */
	public static List<ItemStack> validRuneBaseWeapons(ArpgCurrencyDefinition definition) {
		if (definition == null) {
			return List.of();
		}
		return BuiltInRegistries.ITEM.stream()
				.map(ItemStack::new)
				.filter(stack -> !stack.isEmpty())
				.filter(stack -> ArpgRuneCursedService.isValidRecipeBookBaseWeapon(definition, stack))
				.toList();
	}

	/**
	 * Seeds the seen set with the keys already in target, so duplicates are dropped both against
	 * earlier groups and within source, and empty stacks are skipped. For example, two unmodified
	 * IRON_SWORD stacks share a key, so only the first is added.
	 */
	private static void addAllUnique(List<ItemStack> target, List<ItemStack> source) {
		Set<String> seen = new LinkedHashSet<>();
		for (ItemStack existing : target) {
			seen.add(uniqueKey(existing));
		}
		for (ItemStack stack : source) {
			if (stack.isEmpty()) {
				continue;
			}
			if (seen.add(uniqueKey(stack))) {
				target.add(stack);
			}
		}
	}

	/**
	 * Joins the item's string form and its component patch. Stacks that differ only in count share
	 * a key, while the same item with different component data counts as distinct.
	 */
	private static String uniqueKey(ItemStack stack) {
		return stack.getItem() + "|" + stack.getComponentsPatch();
	}
}
