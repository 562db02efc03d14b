// Stand-in for Minecraft's StackedContents: counts per key, and how many crafts they allow.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StackedContents<T> {
    private final Map<T, Integer> amounts = new HashMap<>();

    void account(T key, int amount) {
        amounts.merge(key, amount, Integer::sum);
    }

    void clear() {
        amounts.clear();
    }

    /**
     * Divides each key's count by how often a craft uses it, so 5 of a key needed twice with max
     * 64 gives min(64, 5 / 2) = 2; Minecraft instead searches for a placement that allows
     * alternative items.
     */
    int biggestCraft(List<T> perCraft, int max, int min, Output<T> output) {
        Map<T, Integer> needed = new HashMap<>();
        perCraft.forEach(key -> needed.merge(key, 1, Integer::sum));
        int crafts = max;
        for (Map.Entry<T, Integer> entry : needed.entrySet()) {
            crafts = Math.min(crafts, amounts.getOrDefault(entry.getKey(), 0) / entry.getValue());
        }
        if (crafts > 0 && crafts >= min && output != null) {
            perCraft.forEach(output::accept);
        }
        return crafts;
    }

    @FunctionalInterface
    public interface Output<T> {
        void accept(T key);
    }
}
