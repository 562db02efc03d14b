/*
 * Adds tier-based bonus loot to a container block entity, all drawn from one random source seeded
 * per chest. populateBonusLoot looks up the tier's reward by id and first upgrades the items
 * already in the chest. It then resolves weapon templates, inserts guaranteed sets, independent
 * extra rolls and at most one ultra-rare pick, and finally an extra weapon built from a template.
 * Every inserted item goes through insertStack, which merges into matching stacks or fills the
 * first empty slot. Chances and counts are scaled by the general chest config's multipliers and
 * clamped before rolling.
 */
package com.callavio.monster;

import com.callavio.advancement.ArpgAdvancementService;
import com.callavio.config.ArpgGeneralConfig;
import com.callavio.item.ArpgCurrencyService;
import com.callavio.item.ArpgCustomWeapons;
import com.callavio.item.ArpgNonCraftT0AffixService;
import com.callavio.item.ArpgRuneCursedService;
import com.callavio.item.ArpgSpecialWeaponVariantService;
import com.callavio.item.ArpgWeaponHelper;
import com.callavio.item.ArpgWeaponTransmutationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

public final class ArpgChestLootService {
    /**
     * Mixed into the seed with the block position and the loot table seed.
     */
    private static final long CHEST_BONUS_SALT = 0x55A7F00DL;

    private ArpgChestLootService() {
    }

    public static void populateBonusLoot(RandomizableContainerBlockEntity blockEntity, String tierId, String lootTableId) {
        ArpgGeneralConfig.ChestLootConfig chestLoot = ArpgGeneralConfig.current().loot().chests();
        if (!chestLoot.enabled()) {
            return;
        }

        // Takes the first tier entry whose id matches; an unknown tier means no bonus loot at all.
        ArpgMonsterConfig.ChestTierReward reward = ArpgMonsterConfig.current().chestTierRewards().stream()
                .filter(entry -> entry.tierId().equals(tierId))
                .findFirst()
                .orElse(null);
        if (reward == null) {
            return;
        }

        // Seeded per chest so the bonus rolls are stable for a given position and loot seed.
        RandomSource random = RandomSource.create(blockEntity.getBlockPos().asLong() ^ blockEntity.getLootTableSeed() ^ CHEST_BONUS_SALT);
        // The steps below share one seeded stream in a fixed order, so adding, removing or
        // reordering any random draw changes every later outcome for the same chest. This pass
        // runs before any bonus is inserted, so it only touches the chest's existing items.
        applyChestEquipmentQuality(blockEntity, reward.equipmentReward(), random);
        // Resolved after the quality pass and before any bonus item is placed in the chest.
        List<ItemStack> weaponTemplates = ArpgChestWeaponPoolService.resolveWeaponTemplates(blockEntity, lootTableId);
        for (ArpgMonsterConfig.ChestRewardSet guaranteed : reward.guaranteedSets()) {
            applyGuaranteedSet(blockEntity, guaranteed, random);
        }

        for (ArpgMonsterConfig.ChestRewardRoll extraRoll : reward.extraRolls()) {
            // Each extra roll is an independent chance, scaled by the same multiplier that also
            // scales the ultra-rare roll and the extra weapon's equipment chance.
            if (!rollPercent(random, extraRoll.chancePercent(), chestLoot.extraRollChanceMultiplier())) {
                continue;
            }
            insertReward(blockEntity, extraRoll.entry(), random);
        }

        if (chestLoot.ultraRareRewardsEnabled()
                && rollPercent(random, reward.ultraRareRewardGroup().chancePercent(), chestLoot.extraRollChanceMultiplier())) {
            ArpgMonsterConfig.WeightedRewardEntry pickedUltraRare = pickWeightedEntry(reward.ultraRareRewardGroup().entries(), random);
            if (pickedUltraRare != null) {
                insertReward(blockEntity, pickedUltraRare.entry(), random);
            }
        }

        ItemStack extraWeapon = createExtraChestWeapon(weaponTemplates, reward.equipmentReward(), random);
        if (!extraWeapon.isEmpty()) {
            insertStack(blockEntity, extraWeapon);
        }
    }

    /**
     * Walks every slot. A generated sword may be swapped out. A single affixable weapon with no
     * weapon data may become rune-forged, which replaces the slot and skips the remaining steps.
     * Otherwise chest quality and transmutation are tried, and the item is marked as a chest
     * reward only if something changed and it is affixable equipment.
     */
    private static void applyChestEquipmentQuality(Container container, ArpgMonsterConfig.EquipmentReward equipmentReward, RandomSource random) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (stack.isEmpty()) {
                continue;
            }

            boolean changed = false;
            ItemStack replacedGeneratedSword = ArpgCustomWeapons.maybeReplaceGeneratedSword(stack, random);
            // Reference comparison: the call hands back the same instance when it makes no
            // replacement.
            if (replacedGeneratedSword != stack) {
                container.setItem(slot, replacedGeneratedSword);
                stack = replacedGeneratedSword;
                container.setChanged();
                changed = true;
            }

            // Only unstacked affixable weapons that have no weapon data yet can be rune-forged
            // here.
            if (stack.getCount() == 1
                    && ArpgWeaponHelper.isAffixableWeapon(stack)
                    && ArpgWeaponHelper.peekWeaponData(stack) == null) {
                Optional<ItemStack> runeForged = ArpgRuneCursedService.maybeRollNonCraftRuneWeapon(stack, random);
                if (runeForged.isPresent()) {
                    ItemStack runeForgedStack = runeForged.get();
                    ArpgNonCraftT0AffixService.maybeApplyNonCraftSpecialAffix(runeForgedStack, random);
                    ArpgAdvancementService.markChestReward(runeForgedStack);
                    container.setItem(slot, runeForgedStack);
                    container.setChanged();
                    continue;
                }
            }

            // Quality is always attempted first; the && means transmutation is attempted only for
            // affixable weapons.
            boolean qualityApplied = ArpgGeneratedWeaponService.tryApplyChestQuality(stack, equipmentReward, random);
            boolean transmuted = ArpgWeaponHelper.isAffixableWeapon(stack)
                    && ArpgWeaponTransmutationService.maybeApplyGeneratedTransmutation(stack, random);
            if (qualityApplied || transmuted) {
                changed = true;
                container.setChanged();
            }
            if (changed && ArpgWeaponHelper.isAffixableEquipment(stack)) {
                ArpgAdvancementService.markChestReward(stack);
                container.setChanged();
            }
        }
    }

    /**
     * Returns an empty stack when extra weapons are disabled or no template exists; otherwise it
     * picks a template uniformly and scales only the equipment chance.
     */
    private static ItemStack createExtraChestWeapon(List<ItemStack> weaponTemplates, ArpgMonsterConfig.EquipmentReward equipmentReward, RandomSource random) {
        ArpgGeneralConfig.ChestLootConfig chestLoot = ArpgGeneralConfig.current().loot().chests();
        if (!chestLoot.extraWeaponRewardsEnabled()) {
            return ItemStack.EMPTY;
        }
        if (weaponTemplates.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack template = weaponTemplates.get(random.nextInt(weaponTemplates.size()));
        ArpgMonsterConfig.EquipmentReward scaledReward = scaledEquipmentReward(equipmentReward, chestLoot.extraRollChanceMultiplier());
        ItemStack extraWeapon = ArpgGeneratedWeaponService.createChestWeaponFromTemplate(template, scaledReward, random);
        ArpgAdvancementService.markChestReward(extraWeapon);
        return extraWeapon;
    }

    private static void applyGuaranteedSet(Container container, ArpgMonsterConfig.ChestRewardSet guaranteedSet, RandomSource random) {
        // Copy of the config list, so picks are made without replacement and the config stays
        // unchanged; e.g. 3 picks over 2 entries inserts just 2 rewards.
        List<ArpgMonsterConfig.ChestRewardEntry> available = new ArrayList<>(guaranteedSet.entries());
        for (int pick = 0; pick < guaranteedSet.picks() && !available.isEmpty(); pick++) {
            ArpgMonsterConfig.ChestRewardEntry entry = pickWeightedRewardEntry(available, random);
            // Null when every remaining weight is zero, which ends this set early.
            if (entry == null) {
                return;
            }
            insertReward(container, entry, random);
            available.remove(entry);
        }
    }

    private static void insertReward(Container container, ArpgMonsterConfig.ChestRewardEntry entry, RandomSource random) {
        // Unknown item ids resolve to air or null and give no reward.
        Item item = BuiltInRegistries.ITEM.getValue(ArpgMonsterConfig.normalizeItemId(entry.itemId()));
        if (item == null || item == Items.AIR) {
            return;
        }

        int count = scaledRewardCount(random, entry.minCount(), entry.maxCount());
        if (count <= 0) {
            return;
        }

        ItemStack stack = new ItemStack(item, count);
        // Currency refresh runs before the weapon checks, on every reward stack.
        ArpgCurrencyService.refreshToSpecialEnchantCurrencyOnNonCraftAcquire(stack, random);
        // Only a single affixable weapon gets a treasure variant, then either rune-forging or
        // transmutation; both paths then try the special affix.
        if (stack.getCount() == 1 && ArpgWeaponHelper.isAffixableWeapon(stack)) {
            ArpgSpecialWeaponVariantService.maybeApplyTreasureVariant(stack, random);
            Optional<ItemStack> runeForged = ArpgRuneCursedService.maybeRollNonCraftRuneWeapon(stack, random);
            if (runeForged.isPresent()) {
                stack = runeForged.get();
                ArpgNonCraftT0AffixService.maybeApplyNonCraftSpecialAffix(stack, random);
            } else {
                ArpgWeaponTransmutationService.maybeApplyGeneratedTransmutation(stack, random);
                ArpgNonCraftT0AffixService.maybeApplyNonCraftSpecialAffix(stack, random);
            }
        }
        ArpgAdvancementService.markChestReward(stack);
        insertStack(container, stack);
    }

    /**
     * Scans slots in order: an empty slot takes the whole remainder, and a matching non-full stack
     * absorbs what fits. Slots [empty, 60 arrows] with 10 arrows put all 10 in slot 0. Any
     * remainder that finds no room stays out of the container.
     */
    private static void insertStack(Container container, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }

        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack existing = container.getItem(slot);
            if (existing.isEmpty()) {
                container.setItem(slot, stack);
                container.setChanged();
                return;
            }
            if (!ItemStack.isSameItemSameComponents(existing, stack) || existing.getCount() >= existing.getMaxStackSize()) {
                continue;
            }

            // With existing 60 of 64 and 10 incoming, 4 move and the remaining 6 continue to later
            // slots.
            int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
            if (moved <= 0) {
                continue;
            }
            existing.grow(moved);
            stack.shrink(moved);
            container.setChanged();
            if (stack.isEmpty()) {
                return;
            }
        }
    }

    /**
     * Weighted pick: roll is in [0, total) and each weight is subtracted until it goes negative.
     * Weights 1 and 3 with roll 2.5 give 1.5 then -1.5, so the second entry wins. The last entry
     * is the fallback for floating-point rounding; an empty list or a non-positive total gives
     * null.
     */
    private static ArpgMonsterConfig.WeightedRewardEntry pickWeightedEntry(List<ArpgMonsterConfig.WeightedRewardEntry> entries, RandomSource random) {
        double totalWeight = entries.stream().mapToDouble(ArpgMonsterConfig.WeightedRewardEntry::weight).sum();
        if (entries.isEmpty() || totalWeight <= 0.0) {
            return null;
        }

        double roll = random.nextDouble() * totalWeight;
        for (ArpgMonsterConfig.WeightedRewardEntry entry : entries) {
            roll -= entry.weight();
            if (roll < 0.0) {
                return entry;
            }
        }
        return entries.getLast();
    }

    /**
     * Same subtraction scheme as pickWeightedEntry, applied to plain reward entries.
     */
    private static ArpgMonsterConfig.ChestRewardEntry pickWeightedRewardEntry(List<ArpgMonsterConfig.ChestRewardEntry> entries, RandomSource random) {
        double totalWeight = entries.stream().mapToDouble(ArpgMonsterConfig.ChestRewardEntry::weight).sum();
        if (entries.isEmpty() || totalWeight <= 0.0) {
            return null;
        }

        double roll = random.nextDouble() * totalWeight;
        for (ArpgMonsterConfig.ChestRewardEntry entry : entries) {
            roll -= entry.weight();
            if (roll < 0.0) {
                return entry;
            }
        }
        return entries.getLast();
    }

    /**
     * Only the drop chance is scaled and clamped to 0..100 (40 with multiplier 3 gives 100); the
     * cursed chance and rarity weights are copied unchanged, and a null reward passes through as
     * null.
     */
    private static ArpgMonsterConfig.EquipmentReward scaledEquipmentReward(ArpgMonsterConfig.EquipmentReward source, double chanceMultiplier) {
        if (source == null) {
            return null;
        }
        double chance = Math.max(0.0, Math.min(100.0, source.chancePercent() * Math.max(0.0, chanceMultiplier)));
        return new ArpgMonsterConfig.EquipmentReward(
                chance,
                source.cursedChancePercent(),
                source.magicWeightPercent(),
                source.rareWeightPercent(),
                source.legendaryWeightPercent()
        );
    }

    /**
     * Floors the scaled minimum and ceils the scaled maximum, so min 1 and max 3 with multiplier
     * 1.5 roll uniformly from 1 to 5. A multiplier of 0, or a zero maximum, gives 0, and negative
     * inputs are clamped first so the range is never inverted.
     */
    private static int scaledRewardCount(RandomSource random, int minCount, int maxCount) {
        double multiplier = Math.max(0.0, ArpgGeneralConfig.current().loot().chests().rewardCountMultiplier().doubleValue());
        int safeMin = Math.max(0, minCount);
        int safeMax = Math.max(safeMin, maxCount);
        int scaledMin = Math.max(0, (int) Math.floor(safeMin * multiplier));
        int scaledMax = Math.max(scaledMin, (int) Math.ceil(safeMax * multiplier));
        if (scaledMax <= 0) {
            return 0;
        }
        return random.nextIntBetweenInclusive(scaledMin, scaledMax);
    }

    /**
     * Percent is clamped to 0..100 after scaling; 0 never passes, and 100 always passes because
     * nextDouble stays below 1.
     */
    private static boolean rollPercent(RandomSource random, double sourcePercent, double multiplier) {
        double percent = Math.max(0.0, Math.min(100.0, sourcePercent * Math.max(0.0, multiplier)));
        return percent > 0.0 && random.nextDouble() < percent / 100.0;
    }
}
