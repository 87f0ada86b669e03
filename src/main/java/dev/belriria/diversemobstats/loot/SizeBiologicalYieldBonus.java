/*
 * Adds extra drops to the loot of mobs that are scaled above normal size. register hooks Fabric's
 * MODIFY_DROPS event. For each drop roll, the listener checks the entity, the damage source and
 * the scale, asks the API for a bonus count, and calls addCategoryBonus once for each category
 * enabled in the config. The config is read on every roll, so changes take effect without
 * registering again.
 */
package dev.belriria.diversemobstats.loot;

import dev.belriria.diversemobstats.api.DiverseMobStatsApi;
import dev.belriria.diversemobstats.api.DiverseMobStatsTags;
import dev.belriria.diversemobstats.config.DiverseMobStatsConfig;

import java.util.List;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class SizeBiologicalYieldBonus {
    private SizeBiologicalYieldBonus() {}

    public static void register() {
        LootTableEvents.MODIFY_DROPS.register((holder, context, drops) -> {
            var entity = context.getOptionalParameter(LootContextParams.THIS_ENTITY);
            if (!(entity instanceof Mob mob)) return;
            // Loot rolled without a damage source is left unchanged.
            if (context.getOptionalParameter(LootContextParams.DAMAGE_SOURCE) == null) return;
            // Only mobs scaled above normal size earn extra yield.
            if (DiverseMobStatsApi.getEffectiveScale(mob) <= 1F) return;
            int bonus = DiverseMobStatsApi.getBonusYieldCount(mob);
            if (bonus <= 0) return;
            // Each enabled category gets the full bonus on its own, so drops that match two
            // categories gain extra items in both.
            if (DiverseMobStatsConfig.yieldMeat()) addCategoryBonus(drops, DiverseMobStatsTags.MEAT, bonus);
            if (DiverseMobStatsConfig.yieldWool()) addCategoryBonus(drops, DiverseMobStatsTags.WOOL, bonus);
            if (DiverseMobStatsConfig.yieldFeathers()) addCategoryBonus(drops, DiverseMobStatsTags.FEATHERS, bonus);
            if (DiverseMobStatsConfig.yieldHide()) addCategoryBonus(drops, DiverseMobStatsTags.HIDE, bonus);
        });
    }

    /**
     * Clones the first non-empty stack in the category, so the extras match that item and its
     * data. For example, a bonus of 70 with a max stack size of 64 adds one stack of 64 and one of
     * 6. If no drop is in the category, nothing is added.
     */
    private static void addCategoryBonus(List<ItemStack> drops, TagKey<Item> category, int bonus) {
        ItemStack template = null;
        for (ItemStack stack : drops) {
            if (!stack.isEmpty() && stack.is(category)) { template = stack; break; }
        }
        if (template == null) return;
        // The floor of 1 keeps the loop moving even if an item reports a max stack size of 0.
        int maxStack = Math.max(1, template.getMaxStackSize());
        int remaining = bonus;
        while (remaining > 0) {
            int amount = Math.min(remaining, maxStack);
            ItemStack extra = template.copy();
            extra.setCount(amount);
            drops.add(extra);
            remaining -= amount;
        }
    }
}
