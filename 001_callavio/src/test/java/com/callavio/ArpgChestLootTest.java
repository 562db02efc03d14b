/*
 * Tests chest bonus loot and chest item qualities on a chest built in memory. loot fills slots 0
 * to 11 with fixed items and then calls populateBonusLoot, so every reward lands from slot 12 on.
 * ids reads back only those reward slots, with the namespace cut off. Tests that change settings
 * through config end with ArpgGeneralConfig.load, which reads again after the written file is
 * gone. The item checks drive tryApplyChestQuality and maybeReplaceGeneratedSword with roll
 * sources from ArpgItemsTest.
 */
package com.callavio;

import static com.callavio.ArpgCombatMonsterTest.config;
import static com.callavio.ArpgItemsTest.roll;
import static com.callavio.item.ArpgCustomWeapons.*;
import static com.callavio.item.ArpgDataComponents.*;
import static com.callavio.item.ArpgItemQuality.*;
import static com.callavio.monster.ArpgChestLootService.populateBonusLoot;
import static com.callavio.monster.ArpgGeneratedWeaponService.tryApplyChestQuality;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callavio.config.ArpgGeneralConfig;
import com.callavio.monster.ArpgMonsterConfig.EquipmentReward;

import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.junit.jupiter.api.*;

class ArpgChestLootTest {
    /**
     * The guaranteed-set currencies: the first two reward slots must be two different members of
     * this list.
     */
    static final List<String> SET = List.of("shaping_stone", "reinforcement_stone", "tempering_stone", "stripping_stone");

    @BeforeAll
    static void start() {
        FabricLoaderImpl.launch();
    }

    // Slot 0 holds an iron sword, 1 to 10 iron helmets, 11 a crafting table; rewards follow.
    static RandomizableContainerBlockEntity loot(String tier, int size) {
        var chest = new RandomizableContainerBlockEntity(new BlockPos(10, 64, -3), 42, size);
        for (int i = 0; i < 12; i++) {
            chest.setItem(i, new ItemStack(i == 0 ? IRON_SWORD : i < 11 ? IRON_HELMET : CRAFTING_TABLE));
        }
        populateBonusLoot(chest, tier, "minecraft:chests/simple_dungeon");
        return chest;
    }

    static List<String> ids(Container chest) {
        return IntStream.range(12, chest.getContainerSize())
                .mapToObj(i -> chest.getItem(i).getItem().toString().replaceFirst(".*:", "")).toList();
    }

    /**
     * Writes the options under loot.chests in the general config and returns the tier the test
     * then loots with, so one call both configures and names the tier.
     */
    static String chests(String options) throws Exception {
        config("{loot:{chests:{" + options + "}}}");
        return "common";
    }

    @Test
    void a8ChestBonusLoot() throws Exception {
        // Multiplier 100 makes the rolled chances certain.
        var chest = loot(chests("extraRollChanceMultiplier:100"), 27);
        // With every roll certain, slots 12 and 13 hold the guaranteed pair, 14 and 15 the extra
        // rolls and 16 an ultra-rare pick. Slot 17 holds the extra weapon, the same item as slot
        // 0, the chest's only weapon, and it carries a pending affix roll; slot 18 stays empty.
        List<String> ids = ids(chest);
        assertTrue(SET.containsAll(ids.subList(0, 2)) && !ids.get(0).equals(ids.get(1)));
        assertEquals(List.of("reforging_stone", "iron_sword"), ids.subList(2, 4));
        assertTrue(List.of("celestial_fragment", "ascension_stone").contains(ids.get(4)));
        assertSame(chest.getItem(0).getItem(), chest.getItem(17).getItem());
        assertTrue(chest.getItem(17).has(PENDING_AFFIX_ROLL) && chest.getItem(18).isEmpty());
        // Rewards and the helmets that got a quality are marked, nothing else.
        for (int i = 1; i < 18; i++) {
            // Every reward slot from 12 up must carry the marker. A fixed slot carries it only
            // when that item got a pending quality roll.
            assertEquals(i > 11 || chest.getItem(i).has(PENDING_AFFIX_ROLL), chest.getItem(i).has(ADVANCEMENT_SOURCE));
        }
        assertTrue(IntStream.range(1, 11).anyMatch(i -> chest.getItem(i).has(PENDING_AFFIX_ROLL)));
        // A second chest built by loot with the same arguments must match slot by slot, component
        // patches included, so the outcome is repeatable.
        assertEquals(save(chest), save(loot("common", 27)));
        ArpgGeneralConfig.load();
    }

    static List<String> save(Container chest) {
        return IntStream.range(0, 27).mapToObj(i -> chest.getItem(i) + " " + chest.getItem(i).getComponentsPatch()).toList();
    }

    @Test
    void chestLootRules() throws Exception {
        // The "epic" tier and a disabled chest setting both leave the chest not marked as changed.
        assertFalse(loot("epic", 27).isChanged());
        assertFalse(loot(chests("enabled:false"), 27).isChanged());
        // No chance leaves the guaranteed sets, no count leaves nothing.
        assertEquals("air", ids(loot(chests("extraRollChanceMultiplier:0"), 27)).get(2));
        assertEquals("air", ids(loot(chests("extraRollChanceMultiplier:0,rewardCountMultiplier:0"), 27)).get(0));
        assertFalse(ItemStack.EMPTY.has(ADVANCEMENT_SOURCE));
        // Slot 15 keeps the sword from the extra rolls, while slot 16, where the ultra-rare pick
        // went, stays air.
        assertEquals(List.of("iron_sword", "air"), ids(loot(chests("extraRollChanceMultiplier:100,"
                + "ultraRareRewardsEnabled:false,extraWeaponRewardsEnabled:false"), 27)).subList(3, 5));
        // A full chest drops what does not fit.
        assertTrue(SET.containsAll(ids(loot("common", 13))));
        ArpgGeneralConfig.load();
    }

    @Test
    void chestItemRules() {
        // Quality chance, then cursed chance, then weights.
        var reward = new EquipmentReward(50, 10, 1, 2, 7);
        ItemStack rare = new ItemStack(IRON_HELMET), cursed = new ItemStack(IRON_HELMET), sword = new ItemStack(IRON_SWORD);
        // Taking each draw as 0.2, the quality check passes (20 < 50) and the cursed check fails
        // (20 ≥ 10). The weight roll, 0.2 × 10 = 2, lands past magic's 1 but under 1 + 2, which
        // gives RARE. At 0.05 the cursed check passes because 5 < 10.
        assertTrue(tryApplyChestQuality(rare, reward, roll(.2)) && tryApplyChestQuality(cursed, reward, roll(.05)));
        assertEquals(List.of(RARE, CURSED), List.of(rare.get(PENDING_AFFIX_ROLL).quality(), cursed.get(PENDING_AFFIX_ROLL).quality()));
        assertFalse(tryApplyChestQuality(sword, null, roll(0)));
        // Only vanilla swords are replaced.
        assertSame(rare, maybeReplaceGeneratedSword(rare, roll(0)));
        assertSame(IRON_DAGGER, maybeReplaceGeneratedSword(sword, roll(0)).getItem());
    }
}
