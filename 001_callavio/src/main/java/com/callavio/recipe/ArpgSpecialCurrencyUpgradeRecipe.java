/*
 * A crafting recipe that upgrades a special currency, described by a currency definition, an
 * upgrade kind and an input pattern. Recipe JSON is read through MAP_CODEC, where kind and pattern
 * are optional and defaulted from the currency. The network uses STREAM_CODEC with three strings.
 * Every path to an instance goes through the private constructor, which rejects any combination
 * that supports refuses. Matching and the result come from ArpgSpecialCurrencyUpgradeService.
 * placementInfo and display lay out either four of the currency or one currency plus a celestial
 * fragment.
 */
package com.callavio.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.callavio.item.ArpgCurrencyDefinition;
import com.callavio.item.ArpgItems;
import com.callavio.item.ArpgSpecialCurrencyUpgradeService;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

public final class ArpgSpecialCurrencyUpgradeRecipe extends CustomRecipe {
    /**
     * Decodes an item id string via byItemId. An unknown id becomes a DataResult error with a
     * message rather than an exception. Encoding writes itemId back.
     */
    private static final Codec<ArpgCurrencyDefinition> CURRENCY_CODEC = Codec.STRING.comapFlatMap(
            itemId -> ArpgCurrencyDefinition.byItemId(itemId)
                    .map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown special currency upgrade definition: " + itemId)),
            ArpgCurrencyDefinition::itemId
    );

    /**
     * Accepts only the exact enum constant name, since valueOf is case-sensitive. The
     * IllegalArgumentException from an unknown name becomes a DataResult error.
     */
    private static final Codec<ArpgSpecialCurrencyUpgradeService.UpgradeKind> UPGRADE_KIND_CODEC = Codec.STRING.comapFlatMap(
            name -> {
                try {
                    return DataResult.success(ArpgSpecialCurrencyUpgradeService.UpgradeKind.valueOf(name));
                } catch (IllegalArgumentException exception) {
                    return DataResult.error(() -> "Unknown special currency upgrade kind: " + name);
                }
            },
            Enum::name
    );

    private static final Codec<ArpgSpecialCurrencyUpgradeService.UpgradePattern> UPGRADE_PATTERN_CODEC = Codec.STRING.comapFlatMap(
            name -> {
                try {
                    return DataResult.success(ArpgSpecialCurrencyUpgradeService.UpgradePattern.valueOf(name));
                } catch (IllegalArgumentException exception) {
                    return DataResult.error(() -> "Unknown special currency upgrade pattern: " + name);
                }
            },
            Enum::name
    );

    /**
     * A missing upgrade_kind defaults to HIGH_TIER for the ascension stone and PREVIEW_AFFIX
     * otherwise. A missing upgrade_pattern is derived from the resolved kind; for example, only a
     * currency id for the ascension stone yields HIGH_TIER with SAME_FOUR. Encoding always writes
     * both fields. An unsupported combination throws from the constructor inside apply.
     */
    public static final MapCodec<ArpgSpecialCurrencyUpgradeRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    CURRENCY_CODEC.fieldOf("currency").forGetter(ArpgSpecialCurrencyUpgradeRecipe::definition),
                    UPGRADE_KIND_CODEC.optionalFieldOf("upgrade_kind")
                            .forGetter(recipe -> Optional.of(recipe.kind)),
                    UPGRADE_PATTERN_CODEC.optionalFieldOf("upgrade_pattern")
                            .forGetter(recipe -> Optional.of(recipe.pattern))
            ).apply(instance, (definition, kind, pattern) -> new ArpgSpecialCurrencyUpgradeRecipe(
                    definition,
                    kind.orElse(defaultUpgradeKind(definition)),
                    pattern.orElse(defaultUpgradePattern(definition, kind.orElse(defaultUpgradeKind(definition))))
            ))
    );

    /**
     * Sends definition id, kind name and pattern name as UTF-8 strings. fromRecipeData rebuilds
     * the recipe, throwing on unknown values instead of returning an error result.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ArpgSpecialCurrencyUpgradeRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8,
                    recipe -> recipe.definition.itemId(),
                    ByteBufCodecs.STRING_UTF8,
                    recipe -> recipe.kind.name(),
                    ByteBufCodecs.STRING_UTF8,
                    recipe -> recipe.pattern.name(),
                    ArpgSpecialCurrencyUpgradeRecipe::fromRecipeData
            );

    public static final RecipeSerializer<ArpgSpecialCurrencyUpgradeRecipe> SERIALIZER = new RecipeSerializer<>(
            MAP_CODEC,
            STREAM_CODEC
    );

    private final ArpgCurrencyDefinition definition;
    private final ArpgSpecialCurrencyUpgradeService.UpgradeKind kind;
    private final ArpgSpecialCurrencyUpgradeService.UpgradePattern pattern;

    private ArpgSpecialCurrencyUpgradeRecipe(
            ArpgCurrencyDefinition definition,
            ArpgSpecialCurrencyUpgradeService.UpgradeKind kind,
            ArpgSpecialCurrencyUpgradeService.UpgradePattern pattern
    ) {
        // Also rejects a null definition, kind or pattern, because a null pattern fails both
        // switch branches in supports.
        if (!supports(definition, kind, pattern)) {
            throw new IllegalArgumentException("Unsupported special currency upgrade: " + definition + " / " + kind + " / " + pattern);
        }
        this.definition = definition;
        this.kind = kind;
        this.pattern = pattern;
    }

    public static ArpgSpecialCurrencyUpgradeRecipe create(
            ArpgCurrencyDefinition definition,
            ArpgSpecialCurrencyUpgradeService.UpgradeKind kind,
            ArpgSpecialCurrencyUpgradeService.UpgradePattern pattern
    ) {
        return new ArpgSpecialCurrencyUpgradeRecipe(definition, kind, pattern);
    }

    private static ArpgSpecialCurrencyUpgradeRecipe fromRecipeData(String definitionId, String kindName, String patternName) {
        ArpgCurrencyDefinition definition = ArpgCurrencyDefinition.byItemId(definitionId)
                .orElseThrow(() -> new IllegalArgumentException("Unknown special currency upgrade definition: " + definitionId));
        ArpgSpecialCurrencyUpgradeService.UpgradeKind kind =
                ArpgSpecialCurrencyUpgradeService.UpgradeKind.valueOf(kindName);
        ArpgSpecialCurrencyUpgradeService.UpgradePattern pattern =
                ArpgSpecialCurrencyUpgradeService.UpgradePattern.valueOf(patternName);
        return new ArpgSpecialCurrencyUpgradeRecipe(definition, kind, pattern);
    }

    public ArpgCurrencyDefinition definition() {
        return definition;
    }

    public ArpgSpecialCurrencyUpgradeService.UpgradeKind kind() {
        return kind;
    }

    public ArpgSpecialCurrencyUpgradeService.UpgradePattern pattern() {
        return pattern;
    }

    /**
     * Used only when upgrade_kind is absent from the recipe data.
     */
    private static ArpgSpecialCurrencyUpgradeService.UpgradeKind defaultUpgradeKind(ArpgCurrencyDefinition definition) {
        return definition == ArpgCurrencyDefinition.ASCENSION_STONE
                ? ArpgSpecialCurrencyUpgradeService.UpgradeKind.HIGH_TIER
                : ArpgSpecialCurrencyUpgradeService.UpgradeKind.PREVIEW_AFFIX;
    }

    private static ArpgSpecialCurrencyUpgradeService.UpgradePattern defaultUpgradePattern(
            ArpgCurrencyDefinition definition,
            ArpgSpecialCurrencyUpgradeService.UpgradeKind kind
    ) {
        // The results match what supports allows: SAME_FOUR for any PREVIEW_AFFIX and for the
        // ascension stone's HIGH_TIER, and CURRENCY_PLUS_CELESTIAL for every other HIGH_TIER. A
        // default therefore passes the constructor whenever the definition supports the kind.
        if (definition == ArpgCurrencyDefinition.ASCENSION_STONE
                && kind == ArpgSpecialCurrencyUpgradeService.UpgradeKind.HIGH_TIER) {
            return ArpgSpecialCurrencyUpgradeService.UpgradePattern.SAME_FOUR;
        }
        if (kind == ArpgSpecialCurrencyUpgradeService.UpgradeKind.PREVIEW_AFFIX) {
            return ArpgSpecialCurrencyUpgradeService.UpgradePattern.SAME_FOUR;
        }
        return ArpgSpecialCurrencyUpgradeService.UpgradePattern.CURRENCY_PLUS_CELESTIAL;
    }

    private static boolean supports(
            ArpgCurrencyDefinition definition,
            ArpgSpecialCurrencyUpgradeService.UpgradeKind kind,
            ArpgSpecialCurrencyUpgradeService.UpgradePattern pattern
    ) {
        if (definition == null || kind == null) {
            return false;
        }

        // PREVIEW_AFFIX requires a definition that supports it and SAME_FOUR. HIGH_TIER requires a
        // high-tier variant, and then SAME_FOUR for the ascension stone or CURRENCY_PLUS_CELESTIAL
        // for any other currency.
        return switch (kind) {
            case PREVIEW_AFFIX -> definition.supportsPreviewAffixUpgrade()
                    && pattern == ArpgSpecialCurrencyUpgradeService.UpgradePattern.SAME_FOUR;
            case HIGH_TIER -> definition.supportsHighTierVariant()
                    && (definition == ArpgCurrencyDefinition.ASCENSION_STONE
                    ? pattern == ArpgSpecialCurrencyUpgradeService.UpgradePattern.SAME_FOUR
                    : pattern == ArpgSpecialCurrencyUpgradeService.UpgradePattern.CURRENCY_PLUS_CELESTIAL);
        };
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // The service classifies the grid once. This recipe matches only if the detected
        // definition, kind and pattern all equal its own fields.
        return ArpgSpecialCurrencyUpgradeService.findCraftingInputs(input)
                .filter(inputs -> inputs.definition() == definition
                        && inputs.kind() == kind
                        && inputs.pattern() == pattern)
                .isPresent();
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // Passing a null level works because matches never reads it. The output is the preview
        // result for this definition and kind, not a value taken from the input stacks. Input that
        // no longer matches gives EMPTY.
        return matches(input, null)
                ? ArpgSpecialCurrencyUpgradeService.previewResult(definition, kind)
                : ItemStack.EMPTY;
    }

    public CraftingBookCategory category() {
        return CraftingBookCategory.MISC;
    }

    /**
     * Returning false marks the recipe as not special, so display() below provides its recipe-book
     * entry.
     */
    public boolean isSpecial() {
        return false;
    }

    public PlacementInfo placementInfo() {
        // One ingredient is reused for each currency slot: four slots for SAME_FOUR, or one beside
        // the celestial fragment for CURRENCY_PLUS_CELESTIAL.
        Ingredient supportedCurrency = Ingredient.of(ArpgItems.byDefinition(definition));
        return switch (pattern) {
            case SAME_FOUR -> PlacementInfo.create(List.of(
                    supportedCurrency,
                    supportedCurrency,
                    supportedCurrency,
                    supportedCurrency
            ));
            case CURRENCY_PLUS_CELESTIAL -> PlacementInfo.create(List.of(
                    supportedCurrency,
                    Ingredient.of(ArpgItems.CELESTIAL_FRAGMENT)
            ));
        };
    }

    public List<RecipeDisplay> display() {
        ItemStack result = ArpgSpecialCurrencyUpgradeService.previewResult(definition, kind);
        // An empty preview yields no display at all. fromNonEmptyStack below needs a non-empty
        // stack.
        if (result.isEmpty()) {
            return List.of();
        }

        SlotDisplay currencySlot = displayInputVariants();
        List<SlotDisplay> ingredients = switch (pattern) {
            case SAME_FOUR -> List.of(currencySlot, currencySlot, currencySlot, currencySlot);
            case CURRENCY_PLUS_CELESTIAL -> List.of(
                    currencySlot,
                    new SlotDisplay.ItemSlotDisplay(ArpgItems.CELESTIAL_FRAGMENT)
            );
        };

        // A shapeless display, so slot order does not matter, with the crafting table shown as the
        // station.
        return List.of(new ShapelessCraftingRecipeDisplay(
                ingredients,
                new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(result)),
                new SlotDisplay.ItemSlotDisplay(Items.CRAFTING_TABLE)
        ));
    }

    /**
     * The same ingredient layout as display(), without the result, for callers that need only the
     * inputs.
     */
    public List<SlotDisplay> displayIngredients() {
        SlotDisplay currencySlot = displayInputVariants();
        return switch (pattern) {
            case SAME_FOUR -> List.of(currencySlot, currencySlot, currencySlot, currencySlot);
            case CURRENCY_PLUS_CELESTIAL -> List.of(
                    currencySlot,
                    new SlotDisplay.ItemSlotDisplay(ArpgItems.CELESTIAL_FRAGMENT)
            );
        };
    }

    private SlotDisplay displayInputVariants() {
        List<SlotDisplay> variants = ArpgSpecialCurrencyUpgradeService.displayInputVariants(definition, kind, pattern)
                .stream()
                .map(stack -> (SlotDisplay) new SlotDisplay.ItemStackSlotDisplay(ItemStackTemplate.fromNonEmptyStack(stack)))
                .toList();
        // A single variant is used as is. Several are wrapped in a Composite, and so is an empty
        // list when the service returns no variants.
        return variants.size() == 1 ? variants.getFirst() : new SlotDisplay.Composite(variants);
    }

    public RecipeSerializer<ArpgSpecialCurrencyUpgradeRecipe> getSerializer() {
        // Returns the serializer instance kept in ArpgRecipes, not the local SERIALIZER field.
        return ArpgRecipes.SPECIAL_CURRENCY_UPGRADE;
    }
}
