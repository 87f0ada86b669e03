/*
 * Checks the bonus drops the mod adds for mobs larger than normal: the bonus count, one per size
 * step above scale 1, and the loot listener that appends copies of existing drops in full stacks,
 * gated by a switch per category and only for mobs killed with a damage source.
 */
package dev.belriria.diversemobstats.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belriria.diversemobstats.Game;
import dev.belriria.diversemobstats.api.DiverseMobStatsApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class YieldTest {
    @AfterEach
    void defaults() throws IOException {
        Game.config();
    }

    private static Mob mobAtScale(double scale) {
        Mob cow = Game.spawn(EntityTypes.COW);
        // The base is set against the cow's current, trait-adjusted scale, so the argument names
        // the scale the cow ends up with.
        cow.getAttribute(Attributes.SCALE).setBaseValue(scale / cow.getAttributeValue(Attributes.SCALE));
        return cow;
    }

    /** The counts of each item the listeners leave in a drop list. */
    private static List<String> modified(Entity entity, DamageSource source, ItemStack... drops) {
        List<ItemStack> list = new ArrayList<>(List.of(drops));
        // Map.of refuses null values, so the damage source is left out when none is given.
        Map<net.minecraft.util.context.ContextKey<?>, Object> parameters = source == null
                ? Map.of(LootContextParams.THIS_ENTITY, entity)
                : Map.of(LootContextParams.THIS_ENTITY, entity, LootContextParams.DAMAGE_SOURCE, source);
        // The listeners run with no loot table, and the result names item path and count for each
        // stack in order.
        LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(null, new LootContext(parameters), list);
        return list.stream().map(stack -> stack.getItem().id().path() + " " + stack.getCount()).toList();
    }

    @Test
    void bigCowDropsExtraMeatOnDeath() {
        // At scale 1.3 with the default 7.5% step the bonus is 0.3 / 0.075 = 4.
        Mob cow = mobAtScale(1.3);
        int bonus = DiverseMobStatsApi.getBonusYieldCount(cow);
        assertEquals(4, bonus);
        List<Entity> before = Game.LEVEL.getAllEntities();
        cow.die(new DamageSource("player"));
        List<ItemStack> drops = Game.LEVEL.getAllEntities().stream().filter(entity -> !before.contains(entity))
                .map(entity -> ((ItemEntity) entity).getItem()).toList();
        List<ItemStack> beef = drops.stream().filter(stack -> stack.getItem() == Items.BEEF).toList();
        // Dying drops the normal beef plus one stack of 4 bonus beef; leather gets no bonus, as
        // hide yield is off by default.
        assertEquals(2, beef.size());
        assertEquals(bonus, beef.get(1).getCount());
        int leather = drops.stream().filter(stack -> stack.getItem() == Items.LEATHER).mapToInt(ItemStack::getCount).sum();
        assertTrue(leather <= 2);
    }

    @Test
    void bonusCountComesFromScaleAndStep() throws IOException {
        // 1.07 falls short of a step, 1.075 reaches one, 1.45 gives 0.45 / 0.075 = 6, and scale 16
        // gives 64 rather than 200.
        assertEquals(0, DiverseMobStatsApi.getBonusYieldCountForScale(1.0F));
        assertEquals(0, DiverseMobStatsApi.getBonusYieldCountForScale(1.07F));
        assertEquals(1, DiverseMobStatsApi.getBonusYieldCountForScale(1.075F));
        assertEquals(6, DiverseMobStatsApi.getBonusYieldCountForScale(1.45F));
        assertEquals(64, DiverseMobStatsApi.getBonusYieldCountForScale(16F));
        Game.config("yieldSizeStepPercent=25");
        assertEquals(2, DiverseMobStatsApi.getBonusMeatCountForScale(1.5F));
        // With a 25% step, 1.5 gives 2 but 1.2 none, so the beef drop is left alone.
        assertEquals(List.of("beef 1"), modified(mobAtScale(1.2), new DamageSource("player"), new ItemStack(Items.BEEF, 1)));
    }

    @Test
    void bonusIsSplitIntoFullStacks() {
        Item smallStacks = new Item(Identifier.withDefaultNamespace("beef"), 16);
        // Scale 3.0 gives a bonus of 26, 2.0 / 0.075 rounded down; with a stack limit of 16 it is
        // added as 16 then 10 after the original stack.
        assertEquals(List.of("beef 3", "beef 16", "beef 10"),
                modified(mobAtScale(3.0), new DamageSource("player"), new ItemStack(smallStacks, 3)));
    }

    @Test
    void eachCategoryHasItsSwitchAndNeedsADropToCopy() throws IOException {
        ItemStack[] drops = {new ItemStack(Items.MUTTON, 1), new ItemStack(Items.WHITE_WOOL, 1), new ItemStack(Items.LEATHER, 1)};
        Mob big = mobAtScale(1.15);
        // Scale 1.15 gives a bonus of 2, and by default only meat is copied, after the existing
        // drops.
        assertEquals(List.of("mutton 1", "white_wool 1", "leather 1", "mutton 2"), modified(big, new DamageSource("player"), drops));
        Game.config("yieldMeat=false", "yieldWool=true", "yieldFeathers=true", "yieldHide=true");
        // With meat off and wool and hide on, those are copied instead, in drop order.
        assertEquals(List.of("mutton 1", "white_wool 1", "leather 1", "white_wool 2", "leather 2"), modified(big, new DamageSource("player"), drops));
        // No damage source, a smaller mob or a player gets no bonus.
        assertEquals(List.of("mutton 1", "white_wool 1", "leather 1"), modified(big, null, drops));
        assertEquals(List.of("mutton 1", "white_wool 1", "leather 1"), modified(mobAtScale(0.9), new DamageSource("player"), drops));
        assertEquals(List.of("leather 1"), modified(Game.SERVER.getPlayerList().getPlayers().get(0), new DamageSource("player"), new ItemStack(Items.LEATHER, 1)));
    }
}
