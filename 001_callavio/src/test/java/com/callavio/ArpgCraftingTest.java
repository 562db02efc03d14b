/*
 * Checks the special-currency upgrade recipes against the recipe manager, their codecs, the
 * recipe-book counting and the preview stack lists. start() launches the loader, builds one
 * RecipeManager and looks up the two Shaping Stone recipes that every test shares. The helpers
 * turn a recipe name into a lookup, a grid of stacks into the placement context of whichever
 * recipe matches, and a JSON string into its decode error. Tests compare placement contexts
 * (currency, kind, pattern) rather than recipe objects, so a match is judged by what it would
 * craft.
 */
package com.callavio;

import static com.callavio.item.ArpgCurrencyDefinition.*;
import static com.callavio.item.ArpgCurrencyService.*;
import static com.callavio.item.ArpgDataComponents.*;
import static com.callavio.item.ArpgPreviewStacks.*;
import static com.callavio.item.ArpgSpecialCurrencyPlacementContext.*;
import static com.callavio.item.ArpgSpecialCurrencyUpgradeService.*;
import static com.callavio.item.ArpgSpecialCurrencyUpgradeService.UpgradeKind.*;
import static com.callavio.item.ArpgSpecialCurrencyUpgradeService.UpgradePattern.*;
import static com.callavio.recipe.ArpgSpecialCurrencyUpgradeRecipe.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callavio.item.*;
import com.callavio.recipe.ArpgSpecialCurrencyUpgradeRecipe;
import com.google.gson.JsonParser;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.stream.Stream;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;

import org.junit.jupiter.api.*;

class ArpgCraftingTest {
    static RecipeManager recipes;
    static ArpgSpecialCurrencyUpgradeRecipe preview, high;
    /**
     * stone and fragment are plain currency stacks and hidden is the hidden preview stack. sealed
     * begins as a copy of hidden and only becomes sealed when start() sets SEALED_CURRENCY on it.
     */
    static ItemStack stone = createCurrencyStack(SHAPING_STONE), fragment = createCurrencyStack(CELESTIAL_FRAGMENT),
            hidden = createHiddenSpecialCurrencyPreviewStack(SHAPING_STONE), sealed = hidden.copy();

    @BeforeAll
    static void start() {
        FabricLoaderImpl.launch();
        recipes = new RecipeManager();
        preview = recipe("shaping_stone_preview_affix").orElseThrow();
        high = recipe("shaping_stone_high_tier").orElseThrow();
        sealed.set(SEALED_CURRENCY, true);
    }

    static Optional<ArpgSpecialCurrencyUpgradeRecipe> recipe(String name) {
        // Recipes live under the runeforged namespace. Empty means no recipe has that key; a
        // recipe of another class under the key would make the cast throw instead.
        return recipes.byKey(Identifier.parse("runeforged:" + name)).map(ArpgSpecialCurrencyUpgradeRecipe.class::cast);
    }

    static Optional<CraftingInputs> craft(ItemStack... grid) {
        // The stacks fill a 3 by 3 input and null is passed as the level. A match is reduced to
        // its placement context, so it comes out empty either when no recipe matches or when the
        // matching recipe yields no context.
        return recipes.getRecipeFor(CraftingInput.of(3, 3, List.of(grid)), null).flatMap(r -> placementContext(r));
    }

    static Optional<String> error(String json) {
        // Gson's JsonParser reads leniently, so the single-quoted keys in the tests parse. The
        // result holds the decode error message, or is empty when decoding succeeds.
        return MAP_CODEC.decode(JsonParser.parseString(json).getAsJsonObject()).error();
    }

    @Test
    void a4UpgradeRecipes() {
        for (ArpgCurrencyDefinition d : ArpgCurrencyDefinition.values()) {
            // For every currency, a preview-affix or high-tier recipe exists exactly when the
            // definition reports that upgrade as supported.
            assertEquals(d.supportsPreviewAffixUpgrade(), recipe(d.itemId() + "_preview_affix").isPresent());
            assertEquals(d.supportsHighTierVariant(), recipe(d.itemId() + "_high_tier").isPresent());
        }
        // The files leave out kind and pattern.
        assertEquals(Optional.of(new CraftingInputs(SHAPING_STONE, PREVIEW_AFFIX, SAME_FOUR)), placementContext(preview));
        assertEquals(Optional.of(new CraftingInputs(SHAPING_STONE, HIGH_TIER, CURRENCY_PLUS_CELESTIAL)), placementContext(high));
        // An unknown currency item or an unknown kind comes back as an error result. A pattern
        // given for alien_orb instead throws IllegalArgumentException out of decoding.
        assertTrue(error("{'currency':'diamond'}").isPresent() && error("{'currency':'alien_orb','upgrade_kind':'x'}").isPresent());
        assertThrows(IllegalArgumentException.class, () -> error("{'currency':'alien_orb','upgrade_pattern':'CURRENCY_PLUS_CELESTIAL'}"));
        // The high-tier recipe is written to a network buffer and read back, and the copy must
        // keep the same placement context.
        var buf = new RegistryFriendlyByteBuf();
        STREAM_CODEC.encode(buf, high);
        assertEquals(placementContext(high), placementContext(STREAM_CODEC.decode(buf)));

        var ascension = createCurrencyStack(ASCENSION_STONE);
        // In grid order the empty slot sits between two stones, and the hidden preview stack
        // counts as one of the four same-currency stacks.
        ItemStack[] four = {stone, ItemStack.EMPTY, stone, hidden, stone};
        assertEquals(placementContext(preview), craft(four));
        var result = preview.assemble(CraftingInput.of(3, 3, List.of(four)));
        assertEquals(List.of(PREVIEW_NOTE_SPECIAL_CURRENCY_HIDDEN_AFFIX), result.get(PREVIEW_NOTES).notes());
        assertEquals(placementContext(high), craft(fragment, stone));
        assertTrue(isHighTierCurrency(high.assemble(CraftingInput.of(2, 1, List.of(fragment, stone)))));
        assertEquals(Optional.of(new CraftingInputs(ASCENSION_STONE, HIGH_TIER, SAME_FOUR)), craft(ascension, ascension, ascension, ascension));
        // No recipe matches three stones, four stacks where one is sealed, or an Ascension Stone
        // paired with a fragment.
        assertTrue(craft(stone, stone, stone).isEmpty() && craft(stone, stone, stone, sealed).isEmpty() && craft(ascension, fragment).isEmpty());

        // The high-tier recipe's placement info lists the currency first and the fragment second.
        assertEquals(List.of(Ingredient.of(stone.getItem()), Ingredient.of(fragment.getItem())), high.placementInfo().ingredients());
        assertEquals(placementContext(preview), displayContext(preview.display().getFirst()));
        assertEquals(placementContext(high), displayContext(high.display().getFirst()));
        // With a seeded random source, craftResult gives the preview-affix result a non-zero seed
        // in its special currency data.
        assertNotEquals(0, craftResult(SHAPING_STONE, PREVIEW_AFFIX, RandomSource.create(1)).get(SPECIAL_CURRENCY_DATA).seed());
    }

    @Test
    void a5RecipeBookPlacement() throws Exception {
        // A Recipe proxy whose every method returns a placement info of one Shaping Stone
        // ingredient. It has no upgrade context, so its counts follow the game's plain item
        // counting.
        var other = (Recipe<?>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Recipe.class},
                (p, m, a) -> PlacementInfo.create(List.of(Ingredient.of(ArpgItems.SHAPING_STONE))));
        var contents = new StackedItemContents();
        // The cast only works if the mod adds ArpgStackedCurrencyContents to the game class. It
        // exposes the extra currency tallies kept alongside the game's counts.
        var tallies = (ArpgStackedCurrencyContents) contents;
        // The second argument caps each stack, so the 64 stones count as 10.
        contents.accountStack(new ItemStack(ArpgItems.SHAPING_STONE, 64), 10);
        contents.accountStack(hidden, 10);
        contents.accountStack(sealed, 10);
        contents.accountStack(new ItemStack(ArpgItems.CELESTIAL_FRAGMENT, 3), 10);
        // The ordinary tally holds the 10 plain stones. The same-four tally adds the hidden stack
        // (11) but not the sealed one. The 3 fragments are ordinary.
        assertEquals(List.of(10, 11, 3), List.of(tallies.callavio$ordinaryCurrencyCount(SHAPING_STONE),
                tallies.callavio$sameFourCurrencyCount(SHAPING_STONE), tallies.callavio$ordinaryCurrencyCount(CELESTIAL_FRAGMENT)));
        // The game alone would allow 12 / 4 = 3 crafts.
        assertTrue(contents.canCraft(preview, 2, null) && !contents.canCraft(preview, 3, null));
        // The preview recipe needs four per craft, so 11 / 4 gives 2. High tier needs one stone
        // and one fragment, so the 3 fragments cap it at 3. The proxy counts all 12 stone items:
        // 10 plain, plus hidden, plus sealed.
        assertEquals(List.of(2, 3, 12), Stream.of(preview, high, other).map(r -> contents.getBiggestCraftableStack(r, 64, null)).toList());
        contents.clear();
        // clear() must reset the mod's tallies as well as the game's counts.
        assertEquals(0, tallies.callavio$sameFourCurrencyCount(SHAPING_STONE));

        // push and pop keep a per-thread stack of recipes, and current() gives the context of the
        // top one. A thread that pushed nothing sees empty.
        push(preview);
        push(other);
        push(high);
        Object[] elsewhere = {null};
        var thread = new Thread(() -> elsewhere[0] = current());
        thread.start();
        thread.join();
        assertEquals(Optional.empty(), elsewhere[0]);
        assertEquals(placementContext(high), current());
        pop(high);
        pop(other);
        assertEquals(placementContext(preview), current());
        pop(preview);
        assertEquals(Optional.empty(), current());

        // For the preview context, the placement check accepts the hidden stack and a Tempering
        // Stone, and refuses the sealed stack and the fragment.
        assertEquals(List.of(true, true, false, false), Stream.of(hidden, createCurrencyStack(TEMPERING_STONE), sealed, fragment)
                .map(s -> isValidPlacementStack(placementContext(preview).get(), s)).toList());
        // For the high-tier context, plain stone and fragment are accepted, but the hidden preview
        // stack is refused.
        assertEquals(List.of(true, false, true), Stream.of(stone, hidden, fragment).map(s -> isValidPlacementStack(placementContext(high).get(), s)).toList());
    }

    /**
     * Item plus component patch gives a string that is equal for stacks with the same item and
     * components. This allows list comparison and counting distinct stacks.
     */
    static String key(ItemStack stack) {
        return stack.getItem() + "|" + stack.getComponentsPatch();
    }

    @Test
    void a7PreviewStacks() {
        var parts = List.of(currencyStacks(), specialCurrencyUpgradeStacks(), ironRuneWeapons(), ironVariantWeapons(), ironSwordTransmutations());
        // The part sizes sum to 13 + 25 + 56 + 7 + 7 = 108.
        assertEquals(List.of(13, 25, 56, 7, 7), parts.stream().map(List::size).toList());
        var all = jeiPreviewStacks().stream().map(ArpgCraftingTest::key).toList();
        assertEquals(parts.stream().flatMap(List::stream).map(ArpgCraftingTest::key).toList(), all);
        // Every one of the 108 stacks is distinct, so no part repeats a stack from another part.
        assertEquals(108, all.stream().distinct().count());
        assertTrue(jeiPreviewStacks().stream().noneMatch(ItemStack::isEmpty));
        assertEquals(List.of(8, 7, 49, 28, 77), Stream.of(runeWeaponCurrencies(), ironPreviewWeapons(), allMaterialPreviewWeaponItems(),
                allMaterialPreviewArmorItems(), allMaterialPreviewEquipmentItems()).map(List::size).toList());
        assertEquals(49, validRuneBaseWeapons(SHAPING_STONE).size());
        // Ascension Stone and a null currency both give no rune base weapons.
        assertTrue(validRuneBaseWeapons(ASCENSION_STONE).isEmpty() && validRuneBaseWeapons(null).isEmpty());
    }
}
