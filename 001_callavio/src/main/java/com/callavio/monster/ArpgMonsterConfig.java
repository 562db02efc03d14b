package com.callavio.monster;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.Identifier;

/**
 * Chest loot settings, read from the mod's default data data/runeforged/monster_config.json.
 * Percents run from 0 to 100.
 */
public record ArpgMonsterConfig(List<ChestTierReward> chestTierRewards) {
    private static ArpgMonsterConfig current;

    /**
     * The default data, read on first use.
     */
    public static ArpgMonsterConfig current() {
        if (current == null) {
            current = new Gson().fromJson(new InputStreamReader(ArpgMonsterConfig.class.getResourceAsStream(
                    "/data/runeforged/monster_config.json"), StandardCharsets.UTF_8), ArpgMonsterConfig.class);
        }
        return current;
    }

    /**
     * Trimmed and lower-cased; a bare path gets the "minecraft" namespace.
     */
    public static Identifier normalizeItemId(String itemId) {
        return Identifier.parse(itemId.trim().toLowerCase(Locale.ROOT));
    }

    public record ChestTierReward(String tierId, EquipmentReward equipmentReward, List<ChestRewardSet> guaranteedSets,
            List<ChestRewardRoll> extraRolls, UltraRareRewardGroup ultraRareRewardGroup) {
    }

    public record EquipmentReward(double chancePercent, double cursedChancePercent, double magicWeightPercent,
            double rareWeightPercent, double legendaryWeightPercent) {
    }

    public record ChestRewardSet(int picks, List<ChestRewardEntry> entries) {
    }

    public record ChestRewardRoll(double chancePercent, ChestRewardEntry entry) {
    }

    public record UltraRareRewardGroup(double chancePercent, List<WeightedRewardEntry> entries) {
    }

    public record WeightedRewardEntry(double weight, ChestRewardEntry entry) {
    }

    /**
     * @param weight the entry's weight within a guaranteed set
     */
    public record ChestRewardEntry(String itemId, int minCount, int maxCount, double weight) {
    }
}
