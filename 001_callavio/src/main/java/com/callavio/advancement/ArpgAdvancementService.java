package com.callavio.advancement;

import com.callavio.item.ArpgDataComponents;

import net.minecraft.world.item.ItemStack;

/**
 * Tags items with the source that advancements check.
 */
public final class ArpgAdvancementService {
    private static final String CHEST_REWARD_SOURCE = "chest_reward";

    private ArpgAdvancementService() {
    }

    /**
     * An empty stack is left alone, since the shared empty stack must carry no data.
     */
    public static void markChestReward(ItemStack stack) {
        if (!stack.isEmpty()) {
            stack.set(ArpgDataComponents.ADVANCEMENT_SOURCE, CHEST_REWARD_SOURCE);
        }
    }
}
