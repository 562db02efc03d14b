// Stand-in for Minecraft's ValueInput: saved values read from a map, with a fallback for absent keys.
package net.minecraft.world.level.storage;

import java.util.Map;

public record ValueInput(Map<String, Object> values) {
    public int getIntOr(String key, int fallback) {
        return (int) values.getOrDefault(key, fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return (float) values.getOrDefault(key, fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return (boolean) values.getOrDefault(key, fallback);
    }

    public String getStringOr(String key, String fallback) {
        return (String) values.getOrDefault(key, fallback);
    }
}
