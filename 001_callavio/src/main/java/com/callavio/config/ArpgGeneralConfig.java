package com.callavio.config;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * General options, read from config/runeforged.json under the working directory when that file
 * exists. A missing file, section or key keeps its default.
 */
public record ArpgGeneralConfig(Display display, MonsterProgression monsterProgression, Loot loot) {
    private static final Path FILE = Path.of("config", "runeforged.json");
    private static ArpgGeneralConfig current;

    /**
     * The loaded options, read on first use.
     */
    public static ArpgGeneralConfig current() {
        return current == null ? load() : current;
    }

    /**
     * Reads the file again and makes the result current.
     */
    public static ArpgGeneralConfig load() {
        JsonObject json = new JsonObject();
        try {
            if (Files.exists(FILE)) {
                json = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject loot = json.has("loot") ? json.getAsJsonObject("loot") : new JsonObject();
        current = new ArpgGeneralConfig(
                new Display(flag(json, "display", "normalMonsterNameplatesEnabled")),
                new MonsterProgression(flag(json, "monsterProgression", "levelsEnabled")),
                new Loot(new ChestLootConfig(flag(loot, "chests", "enabled"),
                        multiplier(loot, "chests", "extraRollChanceMultiplier"),
                        flag(loot, "chests", "ultraRareRewardsEnabled"),
                        flag(loot, "chests", "extraWeaponRewardsEnabled"),
                        multiplier(loot, "chests", "rewardCountMultiplier"))));
        return current;
    }

    /**
     * Every flag defaults to true.
     */
    private static boolean flag(JsonObject json, String section, String key) {
        JsonObject values = json.getAsJsonObject(section);
        return values == null || !values.has(key) || values.get(key).getAsBoolean();
    }

    /**
     * Every multiplier defaults to 1.
     */
    private static double multiplier(JsonObject json, String section, String key) {
        JsonObject values = json.getAsJsonObject(section);
        return values == null || !values.has(key) ? 1.0 : values.get(key).getAsDouble();
    }

    /**
     * @param normalMonsterNameplatesEnabled shows a level nameplate on non-elite enemies a player hits
     */
    public record Display(boolean normalMonsterNameplatesEnabled) {
    }

    /**
     * @param levelsEnabled shows monster levels and scales monster damage by them
     */
    public record MonsterProgression(boolean levelsEnabled) {
    }

    public record Loot(ChestLootConfig chests) {
    }

    /**
     * @param enabled adds the bonus loot of a chest's tier
     * @param extraRollChanceMultiplier scales the extra, ultra-rare and extra weapon chances
     * @param rewardCountMultiplier scales the reward counts
     */
    public record ChestLootConfig(boolean enabled, double extraRollChanceMultiplier, boolean ultraRareRewardsEnabled,
            boolean extraWeaponRewardsEnabled, Double rewardCountMultiplier) {
    }
}
