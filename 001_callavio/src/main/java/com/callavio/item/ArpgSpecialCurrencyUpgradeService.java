/*
 * Recognizes two currency-upgrade crafting layouts, checks where ingredients may be placed, counts
 * how many crafts stacked currency allows, and builds preview and real results. findCraftingInputs
 * drops empty slots and matches either two stacks (a currency plus a celestial fragment) or four
 * identical currency stacks. Either match yields a CraftingInputs record of definition, kind and
 * pattern. The same record can also be rebuilt from a recipe object or inferred from a shapeless
 * recipe display. Placement checks, craft counts and result creation then all work from that
 * record. The class keeps no state of its own; everything arrives as arguments.
 */
package com.callavio.item;

import com.callavio.recipe.ArpgSpecialCurrencyUpgradeRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/**
 * 通货升级规则服务：定义前缀预览升级与高阶通货升级的输入校验、预览渲染、
 * 结果生成与显式堆叠数量所需的约束假设。
 */
public final class ArpgSpecialCurrencyUpgradeService {
    /**
     * Note key that previewResult attaches to PREVIEW_AFFIX preview stacks, which marks them apart
     * from real crafted results.
     */
    public static final String PREVIEW_NOTE_SPECIAL_CURRENCY_HIDDEN_AFFIX = "special_currency_hidden_affix";
    public static final String PREVIEW_NOTE_SPECIAL_CURRENCY_HIDDEN_AFFIX_PREFIX =
            PREVIEW_NOTE_SPECIAL_CURRENCY_HIDDEN_AFFIX + ":";
    public static final String PREVIEW_NOTE_SEALED_SPECIAL_CURRENCY_FIXED_AFFIX =
            "sealed_special_currency_fixed_affix";

    private ArpgSpecialCurrencyUpgradeService() {
    }

    /**
     * Chooses which ArpgCurrencyService factory previewResult and craftResult call.
     */
    public enum UpgradeKind {
        PREVIEW_AFFIX, HIGH_TIER
    }

    /**
     * SAME_FOUR means four stacks of the same currency item, and CURRENCY_PLUS_CELESTIAL means one
     * currency plus one celestial fragment; the pattern decides how
     * maxCraftsWithStackedCurrencyCounts counts crafts.
     */
    public enum UpgradePattern {
        SAME_FOUR, CURRENCY_PLUS_CELESTIAL
    }

    public record CraftingInputs(ArpgCurrencyDefinition definition, UpgradeKind kind, UpgradePattern pattern) {
    }

    /**
     * Grid positions are ignored because only the non-empty stacks are kept, in slot order.
     */
    public static Optional<CraftingInputs> findCraftingInputs(CraftingInput input) {
        List<ItemStack> nonEmptyInputs = new ArrayList<>();
        for (ItemStack stack : input.items()) {
            if (!stack.isEmpty()) {
                nonEmptyInputs.add(stack);
            }
        }
        // The high-tier check needs exactly two non-empty stacks and the preview check needs
        // exactly four, so at most one of them can match a given grid.
        Optional<CraftingInputs> highTierInputs = findHighTierUpgradeInputs(nonEmptyInputs);
        if (highTierInputs.isPresent()) {
            return highTierInputs;
        }
        return findPreviewAffixUpgradeInputs(nonEmptyInputs);
    }

    /**
     * An ascension stone is refused by the two-stack layout, but four of them are accepted here
     * and reported as HIGH_TIER. For example, four ascension stones give (ASCENSION_STONE,
     * HIGH_TIER, SAME_FOUR); four eligible preview currencies give PREVIEW_AFFIX.
     */
    private static Optional<CraftingInputs> findPreviewAffixUpgradeInputs(List<ItemStack> nonEmptyInputs) {
        if (nonEmptyInputs.size() != 4) {
            return Optional.empty();
        }
        ItemStack first = nonEmptyInputs.getFirst();
        Optional<ArpgCurrencyDefinition> definition = ArpgCurrencyService.getDefinition(first)
                .filter(candidate -> candidate.supportsPreviewAffixUpgrade()
                        || candidate == ArpgCurrencyDefinition.ASCENSION_STONE);
        if (definition.isEmpty()) {
            return Optional.empty();
        }
        // The first stack is checked on its own here because the loop below starts at index 1.
        if (!isAllowedPreviewAffixUpgradeInput(first)) {
            return Optional.empty();
        }
        for (int i = 1; i < nonEmptyInputs.size(); i++) {
            // isSameItem compares only the item type, so stacks whose components differ may be
            // mixed, provided each one passes the allowance check.
            if (!ItemStack.isSameItem(first, nonEmptyInputs.get(i))) {
                return Optional.empty();
            }
            if (!isAllowedPreviewAffixUpgradeInput(nonEmptyInputs.get(i))) {
                return Optional.empty();
            }
        }
        return Optional.of(new CraftingInputs(
                definition.get(),
                definition.get() == ArpgCurrencyDefinition.ASCENSION_STONE
                        ? UpgradeKind.HIGH_TIER
                        : UpgradeKind.PREVIEW_AFFIX,
                UpgradePattern.SAME_FOUR
        ));
    }

    /**
     * Accepts one celestial fragment and one other currency that supports a high-tier variant, in
     * either order, and neither may carry special currency data. Any of these rejects the grid: a
     * second fragment, a second currency, an ascension stone, or a non-currency stack.
     */
    private static Optional<CraftingInputs> findHighTierUpgradeInputs(List<ItemStack> nonEmptyInputs) {
        if (nonEmptyInputs.size() != 2) {
            return Optional.empty();
        }
        ItemStack currencyStack = ItemStack.EMPTY;
        boolean hasCelestialFragment = false;
        for (ItemStack stack : nonEmptyInputs) {
            Optional<ArpgCurrencyDefinition> definitionOptional = ArpgCurrencyService.getDefinition(stack);
            if (definitionOptional.filter(definition -> definition == ArpgCurrencyDefinition.CELESTIAL_FRAGMENT).isPresent()) {
                if (ArpgCurrencyService.hasSpecialCurrencyData(stack) || hasCelestialFragment) {
                    return Optional.empty();
                }
                hasCelestialFragment = true;
                continue;
            }
            if (definitionOptional.isPresent()) {
                if (
                        definitionOptional.get() == ArpgCurrencyDefinition.ASCENSION_STONE
                                || !definitionOptional.get().supportsHighTierVariant()
                                || ArpgCurrencyService.hasSpecialCurrencyData(stack)
                ) {
                    return Optional.empty();
                }
                if (!currencyStack.isEmpty()) {
                    return Optional.empty();
                }
                currencyStack = stack;
                continue;
            }
            return Optional.empty();
        }
        // This catches two-stack grids that lack either the currency or the fragment.
        if (currencyStack.isEmpty() || !hasCelestialFragment) {
            return Optional.empty();
        }
        // The definition is looked up again from the stored stack; that stack already resolved to
        // a definition in the loop.
        return ArpgCurrencyService.getDefinition(currencyStack)
                .map(definition -> new CraftingInputs(definition, UpgradeKind.HIGH_TIER, UpgradePattern.CURRENCY_PLUS_CELESTIAL));
    }

    /**
     * Sealed enchant and celestial currencies are always refused. Any other stack passes if it has
     * no special currency data, or if it is a special enchant currency.
     */
    private static boolean isAllowedPreviewAffixUpgradeInput(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        if (ArpgCurrencyService.isSealedEnchantCurrency(stack)) {
            return false;
        }
        if (ArpgCurrencyService.isCelestialCurrency(stack)) {
            return false;
        }
        return !ArpgCurrencyService.hasSpecialCurrencyData(stack)
                || ArpgCurrencyService.isSpecialEnchantCurrency(stack);
    }

    /**
     * Only ArpgSpecialCurrencyUpgradeRecipe yields a context, taken directly from its definition,
     * kind and pattern; every other recipe gives empty.
     */
    public static Optional<CraftingInputs> placementContext(Recipe<?> recipe) {
        if (recipe instanceof ArpgSpecialCurrencyUpgradeRecipe specialRecipe) {
            return Optional.of(new CraftingInputs(specialRecipe.definition(), specialRecipe.kind(), specialRecipe.pattern()));
        }
        return Optional.empty();
    }

    public static boolean canCraftWithStackedCurrencyCounts(
            CraftingInputs inputs,
            ArpgStackedCurrencyContents contents
    ) {
        // True when at least one craft fits the stacked counts.
        return maxCraftsWithStackedCurrencyCounts(inputs, contents) > 0;
    }

    public static boolean canCraftWithStackedCurrencyCounts(
            CraftingInputs inputs,
            ArpgStackedCurrencyContents contents,
            int amount
    ) {
        // A non-positive amount is always satisfied, without reading the counts.
        return amount <= 0 || maxCraftsWithStackedCurrencyCounts(inputs, contents) >= amount;
    }

    /**
     * Null inputs or null contents give zero. SAME_FOUR divides the same-four count by four, so
     * ten stones give 2 crafts. CURRENCY_PLUS_CELESTIAL takes the smaller of the currency count
     * and the fragment count, so seven currency and three fragments give 3.
     */
    public static int maxCraftsWithStackedCurrencyCounts(
            CraftingInputs inputs,
            ArpgStackedCurrencyContents contents
    ) {
        if (inputs == null || contents == null) {
            return 0;
        }
        return switch (inputs.pattern()) {
            case SAME_FOUR -> contents.callavio$sameFourCurrencyCount(inputs.definition()) / 4;
            case CURRENCY_PLUS_CELESTIAL -> Math.min(
                    contents.callavio$ordinaryCurrencyCount(inputs.definition()),
                    contents.callavio$ordinaryCurrencyCount(ArpgCurrencyDefinition.CELESTIAL_FRAGMENT)
            );
        };
    }

    /**
     * Infers a context from a recipe display instead of a recipe object. The definition comes from
     * the result stack. The kind is HIGH_TIER when the result is high-tier, and PREVIEW_AFFIX when
     * the result carries special data and is not celestial. The pattern is CURRENCY_PLUS_CELESTIAL
     * when any ingredient shows a celestial fragment. Any other display gives empty.
     */
    public static Optional<CraftingInputs> displayContext(RecipeDisplay display) {
        if (!(display instanceof ShapelessCraftingRecipeDisplay shapeless)) {
            return Optional.empty();
        }
        // Only stack-based slot displays, directly or inside a composite, produce a result here;
        // an item-only result display gives empty.
        ItemStack result = stackFromSlotDisplay(shapeless.result());
        if (result.isEmpty()) {
            return Optional.empty();
        }
        Optional<ArpgCurrencyDefinition> definition = ArpgCurrencyService.getDefinition(result);
        if (definition.isEmpty()) {
            return Optional.empty();
        }
        UpgradeKind kind;
        if (ArpgCurrencyService.isHighTierCurrency(result)) {
            kind = UpgradeKind.HIGH_TIER;
        } else if (ArpgCurrencyService.hasSpecialCurrencyData(result) && !ArpgCurrencyService.isCelestialCurrency(result)) {
            kind = UpgradeKind.PREVIEW_AFFIX;
        } else {
            return Optional.empty();
        }
        UpgradePattern pattern = shapeless.ingredients().stream()
                .anyMatch(displayEntry -> slotDisplayContainsCurrency(displayEntry, ArpgCurrencyDefinition.CELESTIAL_FRAGMENT))
                ? UpgradePattern.CURRENCY_PLUS_CELESTIAL
                : UpgradePattern.SAME_FOUR;
        return Optional.of(new CraftingInputs(definition.get(), kind, pattern));
    }

    /**
     * Walks composites recursively. Item-only displays are checked through a default stack of that
     * item.
     */
    private static boolean slotDisplayContainsCurrency(SlotDisplay display, ArpgCurrencyDefinition definition) {
        if (display instanceof SlotDisplay.ItemSlotDisplay itemDisplay) {
            return ArpgCurrencyService.getDefinition(new ItemStack(itemDisplay.item().value()))
                    .filter(candidate -> candidate == definition)
                    .isPresent();
        }
        if (display instanceof SlotDisplay.ItemStackSlotDisplay stackDisplay) {
            return ArpgCurrencyService.getDefinition(stackDisplay.stack().create())
                    .filter(candidate -> candidate == definition)
                    .isPresent();
        }
        if (display instanceof SlotDisplay.Composite composite) {
            return composite.contents().stream().anyMatch(entry -> slotDisplayContainsCurrency(entry, definition));
        }
        return false;
    }

    /**
     * Returns the first non-empty stack, searching depth-first through composites; plain item
     * displays are not turned into stacks.
     */
    private static ItemStack stackFromSlotDisplay(SlotDisplay display) {
        if (display instanceof SlotDisplay.ItemStackSlotDisplay stackDisplay) {
            return stackDisplay.stack().create();
        }
        if (display instanceof SlotDisplay.Composite composite) {
            for (SlotDisplay entry : composite.contents()) {
                ItemStack stack = stackFromSlotDisplay(entry);
                if (!stack.isEmpty()) {
                    return stack;
                }
            }
        }
        return ItemStack.EMPTY;
    }

    /**
     * A null context places no limit, so every stack is allowed.
     */
    public static boolean isValidPlacementStack(CraftingInputs inputs, ItemStack stack) {
        if (inputs == null) {
            return true;
        }
        if (stack == null || stack.isEmpty()) {
            return false;
        }
        Optional<ArpgCurrencyDefinition> definition = ArpgCurrencyService.getDefinition(stack);
        // A celestial fragment fits only the celestial pattern, and only when it has no special
        // data.
        if (definition.filter(candidate -> candidate == ArpgCurrencyDefinition.CELESTIAL_FRAGMENT).isPresent()) {
            return inputs.pattern() == UpgradePattern.CURRENCY_PLUS_CELESTIAL
                    && !ArpgCurrencyService.hasSpecialCurrencyData(stack);
        }
        // Stacks of any other definition are not limited here; the rules below apply only to the
        // recipe's own currency.
        if (definition.filter(candidate -> candidate == inputs.definition()).isEmpty()) {
            return true;
        }
        return switch (inputs.pattern()) {
            // Uses the same allowance that recipe matching applies to four-of-a-kind inputs.
            case SAME_FOUR -> isAllowedPreviewAffixUpgradeInput(stack);
            case CURRENCY_PLUS_CELESTIAL -> !ArpgCurrencyService.hasSpecialCurrencyData(stack);
        };
    }

    /**
     * Null arguments give an empty stack. PREVIEW_AFFIX builds the hidden preview stack and tags
     * it with the hidden-affix note, so the random affix is not shown before crafting. HIGH_TIER
     * builds the same stack that craftResult does.
     */
    public static ItemStack previewResult(ArpgCurrencyDefinition definition, UpgradeKind kind) {
        if (definition == null || kind == null) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = switch (kind) {
            case PREVIEW_AFFIX -> ArpgCurrencyService.createHiddenSpecialCurrencyPreviewStack(definition);
            case HIGH_TIER -> ArpgCurrencyService.createHighTierCurrencyStack(definition);
        };
        if (kind == UpgradeKind.PREVIEW_AFFIX && !stack.isEmpty()) {
            ArpgWeaponHelper.setPreviewNotes(stack, new ArpgPreviewNotes(List.of(PREVIEW_NOTE_SPECIAL_CURRENCY_HIDDEN_AFFIX)));
        }
        return stack;
    }

    /**
     * The plain currency stack always comes first. The hidden preview stack is added only for
     * PREVIEW_AFFIX with SAME_FOUR and a definition that supports preview upgrades, so HIGH_TIER,
     * including four ascension stones, shows just the plain stack. The final filter removes any
     * null or empty stacks.
     */
    public static List<ItemStack> displayInputVariants(
            ArpgCurrencyDefinition definition,
            UpgradeKind kind,
            UpgradePattern pattern
    ) {
        if (definition == null || kind == null || pattern == null) {
            return List.of();
        }
        List<ItemStack> variants = new ArrayList<>();
        variants.add(ArpgCurrencyService.createCurrencyStack(definition));
        if (
                kind == UpgradeKind.PREVIEW_AFFIX
                        && pattern == UpgradePattern.SAME_FOUR
                        && definition.supportsPreviewAffixUpgrade()
        ) {
            ItemStack hiddenPreviewStack = ArpgCurrencyService.createHiddenSpecialCurrencyPreviewStack(definition);
            if (!hiddenPreviewStack.isEmpty()) {
                variants.add(hiddenPreviewStack);
            }
        }
        return variants.stream()
                .filter(stack -> stack != null && !stack.isEmpty())
                .toList();
    }

    /**
     * PREVIEW_AFFIX passes random to build a guaranteed special stack, unlike the hidden stack in
     * previewResult. HIGH_TIER builds the same stack as the preview.
     */
    public static ItemStack craftResult(ArpgCurrencyDefinition definition, UpgradeKind kind, RandomSource random) {
        if (definition == null || kind == null) {
            return ItemStack.EMPTY;
        }
        return switch (kind) {
            case PREVIEW_AFFIX -> ArpgCurrencyService.createGuaranteedSpecialCurrencyStack(definition, random);
            case HIGH_TIER -> ArpgCurrencyService.createHighTierCurrencyStack(definition);
        };
    }
}
