// Stand-in for Minecraft's loot table: each entry drops between min and max of its item, then
// Fabric's MODIFY_DROPS may change the list.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class LootTable {
    private record Entry(Item item, int min, int max) {}

    private final List<Entry> entries = new ArrayList<>();

    public LootTable add(Item item, int min, int max) {
        entries.add(new Entry(item, min, max));
        return this;
    }

    public List<ItemStack> getRandomItems(LootContext context, RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        for (Entry entry : entries) {
            int count = entry.min + random.nextInt(entry.max - entry.min + 1);
            if (count > 0) drops.add(new ItemStack(entry.item, count));
        }
        LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(Holder.direct(this), context, drops);
        return drops;
    }
}
