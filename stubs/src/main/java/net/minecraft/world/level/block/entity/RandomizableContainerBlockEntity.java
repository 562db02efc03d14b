// Stand-in for Minecraft's RandomizableContainerBlockEntity: a chest's slots, position and loot seed.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class RandomizableContainerBlockEntity implements Container {
    private final BlockPos pos;
    private final long lootTableSeed;
    private final List<ItemStack> items;
    private boolean changed;

    public RandomizableContainerBlockEntity(BlockPos pos, long lootTableSeed, int size) {
        this.pos = pos;
        this.lootTableSeed = lootTableSeed;
        this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public long getLootTableSeed() {
        return lootTableSeed;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        // Never fills slots from a loot table first; Minecraft's container unpacks its loot table
        // when a slot is read.
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public void setChanged() {
        // Only records the flag; Minecraft's setChanged also marks the chunk as needing saving.
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }
}
