/*
 * Builds tag keys under the mod's namespace. The item tags group drop categories for yield. The
 * entity-type tags mark candidates for super mobs and opt whole types out of random stats, size
 * scaling or limb scaling. Only the keys are defined here; data packs decide which types and items
 * each tag holds.
 */
package dev.belriria.diversemobstats.api;

import dev.belriria.diversemobstats.DiverseMobStats;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/** Tag keys used by this mod. */
public final class DiverseMobStatsTags {
	private DiverseMobStatsTags() {
	}

	// Food-yield item tags.
	public static final TagKey<Item> MEAT = item("meat");
	public static final TagKey<Item> WOOL = item("wool");
	public static final TagKey<Item> FEATHERS = item("feathers");
	public static final TagKey<Item> HIDE = item("hide");

	/**
	 * The three NO_ keys below are tested through Entity.is in DiverseMobStatsApi's exclusion
	 * checks.
	 */
	public static final TagKey<EntityType<?>> SUPER_CANDIDATES = entityType("super_candidates");
	public static final TagKey<EntityType<?>> NO_RANDOM_STATS = entityType("no_random_stats");
	public static final TagKey<EntityType<?>> NO_SIZE_SCALING = entityType("no_size_scaling");
	public static final TagKey<EntityType<?>> NO_LIMB_SCALING = entityType("no_limb_scaling");

	/**
	 * Every tag built here shares the mod id namespace, which keeps the keys apart from vanilla
	 * tags that use the same paths.
	 */
	private static TagKey<Item> item(String path) {
		return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(DiverseMobStats.MOD_ID, path));
	}

	private static TagKey<EntityType<?>> entityType(String path) {
		return TagKey.create(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath(DiverseMobStats.MOD_ID, path));
	}
}
