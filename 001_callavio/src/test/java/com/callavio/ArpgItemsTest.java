/*
 * Checks item registration, component saving and syncing, item quality rules, the non-craft bonus
 * affix roll and currency classification. LANG is read from the en_us resource when the class
 * loads, so a missing resource fails the whole class before any test. start() launches the loader
 * once. save() round-trips a stack through both the JSON codec and the network stream codec, so
 * every call also checks both codecs. roll() builds a random source with fixed answers, which lets
 * a6 steer the bonus roll into a chosen band.
 */
package com.callavio;

import static com.callavio.item.ArpgAffixTier.T0;
import static com.callavio.item.ArpgAffixTier.T1;
import static com.callavio.item.ArpgCurrencyDefinition.*;
import static com.callavio.item.ArpgCurrencyService.*;
import static com.callavio.item.ArpgDataComponents.*;
import static com.callavio.item.ArpgItemQuality.*;
import static com.callavio.item.ArpgNonCraftT0AffixService.maybeApplyNonCraftSpecialAffix;
import static com.callavio.item.ArpgWeaponHelper.*;
import static net.minecraft.core.registries.BuiltInRegistries.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callavio.item.*;
import com.google.gson.*;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.*;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.*;

import org.junit.jupiter.api.*;

class ArpgItemsTest {
    static final JsonObject LANG = JsonParser.parseReader(new InputStreamReader(
            ArpgItemsTest.class.getResourceAsStream("/assets/runeforged/lang/en_us.json"))).getAsJsonObject();

    @BeforeAll
    static void start() {
        FabricLoaderImpl.launch();
    }

    static Identifier id(String name) {
        // Registry paths are lower case, so a name such as SHAPING_STONE becomes
        // runeforged:shaping_stone.
        return Identifier.fromNamespaceAndPath("runeforged", name.toLowerCase());
    }

    @Test
    void a1StartRegistersComponentsAndItems() throws Exception {
        // getFields returns only public fields. Each must hold the exact object registered under
        // its lowercased name.
        for (Field f : ArpgDataComponents.class.getFields()) {
            assertSame(f.get(null), DATA_COMPONENT_TYPE.getValue(id(f.getName())));
        }
        for (ArpgCurrencyDefinition d : ArpgCurrencyDefinition.values()) {
            assertSame(ArpgItems.byDefinition(d), ITEM.getValue(id(d.name())));
        }
        for (Field f : ArpgCustomWeapons.class.getFields()) {
            assertSame(f.get(null), ITEM.getValue(id(f.getName())));
        }
        // All 41 runeforged items have a name in the lang file.
        assertEquals(41, ITEM.stream().map(i -> ITEM.getKey(i).toString())
                .filter(k -> k.startsWith("runeforged:") && LANG.has("item." + k.replace(':', '.'))).count());
    }

    static JsonObject save(ItemStack stack) {
        // getOrThrow throws if any component cannot be encoded. The parse must then give a stack
        // with the same item and components.
        JsonElement json = ItemStack.CODEC.encodeStart(stack).getOrThrow();
        assertTrue(ItemStack.isSameItemSameComponents(stack, ItemStack.CODEC.parse(json).getOrThrow()));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        ItemStack.STREAM_CODEC.encode(buf, stack);
        assertTrue(ItemStack.isSameItemSameComponents(stack, ItemStack.STREAM_CODEC.decode(buf)));
        return json.getAsJsonObject().getAsJsonObject("components");
    }

    @Test
    void a2ComponentsSaveAndSync() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        setWeaponData(sword, new ArpgWeaponData(RARE, List.of(new ArpgAffixInstance("physical_damage", T1, 12.5)),
                List.of(new ArpgAffixInstance("sealed_might", T1, 8))));
        sword.set(PENDING_AFFIX_ROLL, new ArpgPendingAffixRoll(MAGIC));
        setPreviewNotes(sword, new ArpgPreviewNotes(List.of("note")));
        sword.set(PENDING_SEALED_FIXED_AFFIX_ROLL, false);
        sword.set(RUNE_ALIENATION_REMAINING, -2);
        sword.set(RUNE_ARCHETYPE, "");
        // All six components set above are saved, including a false flag, a negative count and an
        // empty string.
        assertEquals(6, save(sword).size());

        String data = "runeforged:special_currency_data";
        // The hidden preview stack saves its special currency data as the bare number 0. A
        // high-tier stack saves an object, and a stack with a preview affix saves an object
        // carrying preview_affix.
        assertEquals(new JsonPrimitive(0), save(createHiddenSpecialCurrencyPreviewStack(SHAPING_STONE)).get(data));
        assertTrue(save(createHighTierCurrencyStack(SHAPING_STONE)).get(data).isJsonObject());
        ItemStack affixed = createCurrencyStack(SHAPING_STONE);
        affixed.set(SPECIAL_CURRENCY_DATA, new ArpgSpecialCurrencyData(7, new ArpgAffixInstance("attack_speed", T1, 4)));
        assertTrue(save(affixed).get(data).getAsJsonObject().has("preview_affix"));
    }

    @Test
    void a3Qualities() {
        for (ArpgItemQuality q : ArpgItemQuality.values()) {
            Component name = q.getDisplayName();
            // Each quality name is a translatable key found in the lang file, coloured with the
            // quality's colour and never italic.
            assertTrue(LANG.has(((TranslatableContents) name.getContents()).getKey()));
            assertEquals(q.color(), name.getStyle().color());
            assertFalse(name.getStyle().italic());
            // The codec reads the serialized name, while byName takes the enum constant name.
            assertSame(q, CODEC.parse(new JsonPrimitive(q.getSerializedName())).getOrThrow());
            assertSame(q, byName(q.name()));
        }
        assertEquals(new JsonPrimitive("rare"), CODEC.encodeStart(RARE).getOrThrow());
        // For an unknown name, byName throws but the codec returns an error result.
        assertThrows(IllegalArgumentException.class, () -> byName("epic"));
        assertTrue(CODEC.parse(new JsonPrimitive("epic")).error().isPresent());
        // Elite affix counts map as -1 and 0 to COMMON, 1 to MAGIC, 2 to RARE, 3 to LEGENDARY and
        // 4 to CURSED.
        assertEquals(List.of(COMMON, COMMON, MAGIC, RARE, LEGENDARY, CURSED),
                List.of(-1, 0, 1, 2, 3, 4).stream().map(ArpgItemQuality::fromEliteAffixCount).toList());
        // COMMON allows 0 affixes, CURSED allows up to 8 but not 9, and negative counts are
        // refused.
        assertTrue(COMMON.supportsAffixCount(0) && RARE.supportsAffixCount(1) && CURSED.supportsAffixCount(8));
        assertFalse(COMMON.supportsAffixCount(1) || CURSED.supportsAffixCount(9) || MAGIC.supportsAffixCount(-1));
    }

    static RandomSource roll(double value) {
        // Each nextDouble call returns the same value and nextLong returns 0, so every roll in one
        // bonus call sees the chosen number.
        return new RandomSource() {
            public long nextLong() {
                return 0;
            }

            public double nextDouble() {
                return value;
            }
        };
    }

    static ItemStack weapon(ArpgItemQuality quality, String affix) {
        // The test weapon is an iron dagger with one T1 affix of value 5 and no sealed affixes.
        ItemStack stack = new ItemStack(ArpgCustomWeapons.IRON_DAGGER);
        setWeaponData(stack, new ArpgWeaponData(quality, List.of(new ArpgAffixInstance(affix, T1, 5)), List.of()));
        return stack;
    }

    static boolean bonus(ItemStack stack, double roll) {
        // Returns whether the bonus changed anything.
        return maybeApplyNonCraftSpecialAffix(stack, roll(roll));
    }

    @Test
    void a6NonCraftBonus() {
        for (ArpgItemQuality q : List.of(MAGIC, CURSED)) {
            // Rolls below 0.01 (0.02 when cursed) give T0, the next 0.01 seals, later rolls do nothing.
            double band = q == CURSED ? .02 : .01;
            ItemStack t0 = weapon(q, "physical_damage"), sealed = t0.copy(), none = t0.copy();
            // For MAGIC the rolls are .009 (T0), .015 (seal) and .02 (nothing). For CURSED they
            // are .019, .025 and .03. A second bonus on the already-sealed weapon returns false
            // even at roll 0.
            assertTrue(bonus(t0, band - .001) && bonus(sealed, band + .005));
            assertFalse(bonus(none, band + .01) || bonus(sealed, 0));
            // The T0 conversion replaces the T1 affix of 5 with a T0 affix of 20.
            assertEquals(List.of(new ArpgAffixInstance("physical_damage", T0, 20)), peekWeaponData(t0).affixes());
            // The seal keeps quality and affixes and adds sealed_might T1 8 as a sealed fixed
            // affix.
            assertEquals(new ArpgWeaponData(q, peekWeaponData(none).affixes(),
                    List.of(new ArpgAffixInstance("sealed_might", T1, 8))), peekWeaponData(sealed));
            // A miss leaves the data equal to a freshly made weapon.
            assertEquals(weapon(q, "physical_damage").get(WEAPON_DATA), peekWeaponData(none));
        }
        // attack_speed has no T0: the failed conversion does not seal.
        ItemStack noT0 = weapon(MAGIC, "attack_speed");
        // The roll .005 falls in the T0 band, but with no T0 for attack_speed the call returns
        // false.
        assertFalse(bonus(noT0, .005));
        assertTrue(peekWeaponData(noT0).sealedFixedAffixes().isEmpty());
        // Without weapon data only the seal band applies; armour is not sealed.
        ItemStack fresh = new ItemStack(Items.IRON_SWORD);
        // The sword starts with no weapon data; sealing gives it weapon data of COMMON quality.
        assertTrue(bonus(fresh, .005));
        assertEquals(COMMON, peekWeaponData(fresh).quality());
        // Armour and currency stacks are refused even at roll 0.
        assertFalse(bonus(new ItemStack(Items.IRON_HELMET), 0) || bonus(createCurrencyStack(SHAPING_STONE), 0));
    }

    @Test
    void currencyRules() {
        for (ArpgCurrencyDefinition d : ArpgCurrencyDefinition.values()) {
            // byItemId and getDefinition both lead back to the same definition.
            assertEquals(Optional.of(d), byItemId(d.itemId()));
            assertEquals(Optional.of(d), getDefinition(createCurrencyStack(d)));
        }
        assertTrue(byItemId("diamond").isEmpty() && getDefinition(new ItemStack(Items.IRON_SWORD)).isEmpty());
        assertTrue(ASCENSION_STONE.supportsHighTierVariant() && !ASCENSION_STONE.supportsPreviewAffixUpgrade());

        ItemStack hidden = createHiddenSpecialCurrencyPreviewStack(SHAPING_STONE);
        ItemStack other = createHiddenSpecialCurrencyPreviewStack(SHAPING_STONE);
        hidden.set(SEALED_CURRENCY, true);
        other.set(SEALED_CURRENCY, false);
        // Sealing follows the component's value, not its presence: a stack holding false counts as
        // unsealed.
        assertTrue(isSealedEnchantCurrency(hidden) && other.has(SEALED_CURRENCY));
        assertFalse(isSealedEnchantCurrency(other) || isSealedEnchantCurrency(createCurrencyStack(SHAPING_STONE)));
        // The hidden preview stack is special enchant currency but neither celestial nor high
        // tier. A high-tier Ascension Stone is the reverse.
        assertTrue(isSpecialEnchantCurrency(other) && !isCelestialCurrency(other) && !isHighTierCurrency(other));
        ItemStack high = createHighTierCurrencyStack(ASCENSION_STONE);
        assertTrue(isHighTierCurrency(high) && isCelestialCurrency(high) && !isSpecialEnchantCurrency(high));
        ItemStack fragment = createCurrencyStack(CELESTIAL_FRAGMENT);
        // Even with special currency data whose last argument is true, a fragment does not count
        // as high-tier currency.
        fragment.set(SPECIAL_CURRENCY_DATA, new ArpgSpecialCurrencyData(1, null, true));
        assertFalse(isHighTierCurrency(fragment));
    }
}
