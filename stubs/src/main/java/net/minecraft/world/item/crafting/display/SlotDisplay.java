// Stand-in for Minecraft's SlotDisplay and the item, item-stack and composite kinds.
package net.minecraft.world.item.crafting.display;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;

/**
 * Only three kinds exist and none can be resolved into stacks, unlike Minecraft's slot displays.
 */
public interface SlotDisplay {
    record ItemSlotDisplay(Holder<Item> item) implements SlotDisplay {
        public ItemSlotDisplay(Item item) {
            this(item.builtInRegistryHolder());
        }
    }

    record ItemStackSlotDisplay(ItemStackTemplate stack) implements SlotDisplay {
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
    }
}
