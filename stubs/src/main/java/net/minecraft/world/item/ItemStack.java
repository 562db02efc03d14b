// Stand-in for Minecraft's ItemStack: an item, a count and a component map.
package net.minecraft.world.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    /**
     * Encodes any stack, even an empty one or one of any count, while Minecraft's codec rejects
     * empty stacks and counts outside 1 to 99.
     */
    public static final Codec<ItemStack> CODEC = Codec.of(stack -> {
        JsonObject json = new JsonObject();
        JsonObject components = new JsonObject();
        json.addProperty("id", stack.getItem().toString());
        json.addProperty("count", stack.getCount());
        stack.components.forEach((type, value) -> components.add(type.toString(), encode(type, value)));
        json.add("components", components);
        return DataResult.success(json);
    }, json -> {
        try {
            JsonObject object = json.getAsJsonObject();
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(object.get("id").getAsString())), object.get("count").getAsInt());
            object.getAsJsonObject("components").entrySet().forEach(entry -> {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(entry.getKey()));
                stack.components.put(type, type.codec().parse(entry.getValue()).getOrThrow());
            });
            return DataResult.success(stack);
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Not an item stack: " + json + " (" + e + ")");
        }
    });
    /**
     * Writes the item id as a string and the count as a plain int, even for an empty stack, which
     * Minecraft's non-empty stream codec refuses.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
        ByteBufCodecs.STRING_UTF8.encode(buf, stack.getItem().toString());
        buf.writeInt(stack.getCount()).writeInt(stack.components.size());
        stack.components.forEach((type, value) -> {
            ByteBufCodecs.STRING_UTF8.encode(buf, type.toString());
            write(buf, type, value);
        });
    }, buf -> {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf))), buf.readInt());
        for (int i = buf.readInt(); i > 0; i--) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf)));
            stack.components.put(type, type.streamCodec().decode(buf));
        }
        return stack;
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // Only components set on this stack are seen; Minecraft's stacks also report their item's
        // default components.
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) components.remove(type);
    }

    /**
     * Returns a name-sorted map rather than Minecraft's DataComponentPatch, and, with no item
     * defaults, it holds every component set on the stack.
     */
    public Map<String, Object> getComponentsPatch() {
        Map<String, Object> patch = new TreeMap<>();
        components.forEach((type, value) -> patch.put(type.toString(), value));
        return patch;
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement encode(DataComponentType<T> type, Object value) {
        return type.codec().encodeStart((T) value).getOrThrow();
    }

    @SuppressWarnings("unchecked")
    private static <T> void write(RegistryFriendlyByteBuf buf, DataComponentType<T> type, Object value) {
        type.streamCodec().encode(buf, (T) value);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.is(b.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return isSameItem(a, b) && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
