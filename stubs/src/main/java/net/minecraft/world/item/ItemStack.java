// Stand-in for Minecraft's item stack.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;

public final class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Looks only at the count; Minecraft also treats an air stack as empty.
     */
    public boolean isEmpty() {
        return count <= 0;
    }

    public boolean is(TagKey<Item> tag) {
        return tag.contains(item.id());
    }

    public int getMaxStackSize() {
        return item.maxStackSize();
    }

    public ItemStack copy() {
        return new ItemStack(item, count);
    }
}
