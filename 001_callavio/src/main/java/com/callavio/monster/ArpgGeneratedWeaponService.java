package com.callavio.monster;

import static com.callavio.item.ArpgItemQuality.*;

import com.callavio.item.ArpgDataComponents;
import com.callavio.item.ArpgPendingAffixRoll;
import com.callavio.item.ArpgWeaponHelper;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Qualities for equipment the world generates. The quality is stored as a pending affix roll, so
 * the affixes are rolled later.
 */
public final class ArpgGeneratedWeaponService {
    private ArpgGeneratedWeaponService() {
    }

    /**
     * Affixable equipment gets a quality at chancePercent: cursed at cursedChancePercent, else one
     * picked by the three weights. Other stacks and a null reward give false.
     */
    public static boolean tryApplyChestQuality(ItemStack stack, ArpgMonsterConfig.EquipmentReward reward, RandomSource random) {
        if (reward == null || !ArpgWeaponHelper.isAffixableEquipment(stack) || random.nextDouble() * 100.0 >= reward.chancePercent()) {
            return false;
        }
        double magic = reward.magicWeightPercent();
        double roll = random.nextDouble() * (magic + reward.rareWeightPercent() + reward.legendaryWeightPercent());
        stack.set(ArpgDataComponents.PENDING_AFFIX_ROLL, new ArpgPendingAffixRoll(
                random.nextDouble() * 100.0 < reward.cursedChancePercent() ? CURSED
                        : roll < magic ? MAGIC : roll < magic + reward.rareWeightPercent() ? RARE : LEGENDARY));
        return true;
    }

    /**
     * A copy of the template that drops at the reward's chance, with a quality; otherwise empty.
     */
    public static ItemStack createChestWeaponFromTemplate(ItemStack template, ArpgMonsterConfig.EquipmentReward reward, RandomSource random) {
        ItemStack weapon = template.copy();
        return tryApplyChestQuality(weapon, reward, random) ? weapon : ItemStack.EMPTY;
    }
}
