package com.callavio.monster;

import com.callavio.item.ArpgWeaponHelper;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

/**
 * The weapons a chest's loot can hold, as templates for its extra weapon.
 */
public final class ArpgChestWeaponPoolService {
    private ArpgChestWeaponPoolService() {
    }

    /**
     * One plain stack of each affixable weapon item the loot table put into the chest; that output
     * stands for the table's pool, so the id is not read. Empty when the chest holds no weapon.
     */
    public static List<ItemStack> resolveWeaponTemplates(RandomizableContainerBlockEntity blockEntity, String lootTableId) {
        return IntStream.range(0, blockEntity.getContainerSize())
                .mapToObj(blockEntity::getItem)
                .filter(ArpgWeaponHelper::isAffixableWeapon)
                .map(ItemStack::getItem)
                .distinct()
                .map(ItemStack::new)
                .toList();
    }
}
