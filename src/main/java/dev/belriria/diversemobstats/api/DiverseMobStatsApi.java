/*
 * Static facade that other code uses to read a mob's traits and turn them into render and loot
 * numbers. Most getters forward to MobTraits, MobAppearance or MobStatManager. The limb and scale
 * factors reshape the raw trait factors: each one keeps the trait's offset from 1.0 and scales it
 * by a fixed weight. Horses are the exception: they read live attribute values, which are
 * normalised into the range -1 to 1 and mapped to a narrow band around 1.0.
 */
package dev.belriria.diversemobstats.api;

import dev.belriria.diversemobstats.config.DiverseMobStatsConfig;
import dev.belriria.diversemobstats.traits.MobAppearance;
import dev.belriria.diversemobstats.traits.MobTraits;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Query trait data and compute render factors for an entity. */
public final class DiverseMobStatsApi {
	private DiverseMobStatsApi() {
	}

	public static boolean hasTraits(Entity entity) {
		return MobTraits.has(entity);
	}

	public static float getHealthFactor(Entity entity) {
		return MobTraits.health(entity);
	}

	public static float getMeleeDamageFactor(Entity entity) {
		return MobTraits.damage(entity);
	}

	public static float getSpeedFactor(Entity entity) {
		return MobTraits.speed(entity);
	}

	/**
	 * Size factor derived from an entity's traits. For horses, reads the live max-health attribute.
	 * For all other entity types, derives the factor from the health factor.
	 */
	public static float getTraitScaleFactor(Entity entity) {
		if (entity instanceof net.minecraft.world.entity.animal.equine.AbstractHorse horse) {
			double maxHp = horse.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH);
			// Maps max health onto -1 to 1 around 22.5 HP. For example, 30 HP gives n = 1 and a
			// factor of 1.1, while 15 HP gives n = -1 and a factor of 0.9. The result always lies
			// between 0.9 and 1.1.
			float n = clamp((float) ((maxHp - 22.5) / 7.5), -1f, 1f);
			return 1f + n * 0.1F;
		}
		return dev.belriria.diversemobstats.traits.MobStatManager.sizeFactorFromHealth(getHealthFactor(entity));
	}

	/** Reads this entity's vanilla scale attribute. */
	public static float getEffectiveScale(net.minecraft.world.entity.LivingEntity entity) {
		return (float) entity.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.SCALE);
	}

	public static float getArmWidthFactor(Entity entity) {
		// Arm width takes the full damage deviation, so a damage factor of 1.2 gives a width of
		// 1.2.
		return 1.0F + (getMeleeDamageFactor(entity) - 1.0F);
	}

	public static float getArmLengthFactor(Entity entity) {
		// Arm length takes half the deviation, so a damage factor of 1.2 gives a length of 1.1.
		return 1.0F + (getMeleeDamageFactor(entity) - 1.0F) * 0.5F;
	}

	public static float getLegLengthFactor(Entity entity) {
		// Horses: read movement speed directly.
		if (entity instanceof net.minecraft.world.entity.animal.equine.AbstractHorse horse) {
			double spd = horse.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED);
			// Movement speed 0.3375 gives n = 1 and a factor of 1.04. Speed 0.1125 gives n = -1
			// and 0.96.
			float n = clamp((float)((spd - 0.225) / 0.1125), -1f, 1f);
			return 1f + n * 0.04F;
		}
		// Three quarters of the speed deviation, so a speed factor of 1.2 gives a leg length of
		// 1.15.
		return 1.0F + (getSpeedFactor(entity) - 1.0F) * 0.75F;
	}

	public static float getLegWidthFactor(Entity entity) {
		// Horses: read jump strength directly.
		if (entity instanceof net.minecraft.world.entity.animal.equine.AbstractHorse horse) {
			double jmp = horse.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.JUMP_STRENGTH);
			// Jump strength 1.0 gives 1.03 and 0.4 gives 0.97. Values beyond those clamp to the
			// ends.
			float n = clamp((float)((jmp - 0.7) / 0.3), -1f, 1f);
			return 1f + n * 0.03F;
		}
		// Width reacts less than length: a speed factor of 1.2 gives a leg width of 1.08.
		return 1.0F + (getSpeedFactor(entity) - 1.0F) * 0.4F;
	}

	/** Width factor for quadruped legs; derived from speed. */
	public static float getQuadrupedLegWidthFactor(Entity entity) {
		return 1.0F + (getSpeedFactor(entity) - 1.0F);
	}

	/** Length factor for quadruped legs; derived from speed at lower strength. */
	public static float getQuadrupedLegLengthFactor(Entity entity) {
		return 1.0F + (getSpeedFactor(entity) - 1.0F) * 0.6F;
	}

	public static float getSurfaceNightStrength(Mob mob) { return dev.belriria.diversemobstats.traits.MobStatManager.surfaceNightStrength(mob); }
	public static float getSurfaceNightStatBias(Mob mob) { return dev.belriria.diversemobstats.traits.MobStatManager.surfaceNightStatBias(mob); }
	public static float getSurfaceNightSuperChanceBoost(Mob mob) { return dev.belriria.diversemobstats.traits.MobStatManager.surfaceNightSuperChanceBoost(mob); }

	/** Mob power rating. */
	public static float getPower(Mob mob) { return dev.belriria.diversemobstats.traits.MobStatManager.powerRating(mob); }

	public static boolean isSuper(Entity entity) {
		return MobTraits.isSuper(entity);
	}

	public static boolean isSuperZombie(Entity entity) {
		return MobTraits.isSuperZombie(entity);
	}

	public static boolean isSuperSpider(Entity entity) {
		return MobTraits.isSuperSpider(entity);
	}

	/**
	 * Non-super entities return NONE before the species checks run. Zombie is checked before
	 * spider, so an entity flagged as both is reported as ZOMBIE. A super that is neither falls
	 * through to GENERIC.
	 */
	public static SuperVariantType getSuperVariant(Entity entity) {
		if (!MobTraits.isSuper(entity)) {
			return SuperVariantType.NONE;
		}
		if (MobTraits.isSuperZombie(entity)) {
			return SuperVariantType.ZOMBIE;
		}
		if (MobTraits.isSuperSpider(entity)) {
			return SuperVariantType.SPIDER;
		}
		return SuperVariantType.GENERIC;
	}

	/** Entity type id of a super mob; null if not a super. */
	public static Identifier getSuperSpeciesId(Entity entity) {
		return isSuper(entity) ? BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) : null;
	}

	public static float getSaturationFactor(Entity entity) {
		return MobAppearance.saturation(MobTraits.appearance(entity));
	}

	public static float getBrightnessFactor(Entity entity) {
		return MobAppearance.brightness(MobTraits.appearance(entity));
	}

	public static float getWarmth(Entity entity) {
		return MobAppearance.warmth(MobTraits.appearance(entity));
	}

	public static float getHueDegrees(Entity entity) {
		return MobAppearance.hueDegrees(MobTraits.appearance(entity));
	}

	/** Bonus yield count from the entity's effective scale. */
	public static int getBonusYieldCount(net.minecraft.world.entity.LivingEntity entity) {
		return getBonusYieldCountForScale(getEffectiveScale(entity));
	}

	/** Preview the bonus yield count for a hypothetical effective scale. */
	public static int getBonusYieldCountForScale(float scale) {
		if (scale <= 1.0F) {
			return 0;
		}
		// The step is floored at 0.001, so a zero or negative configured step cannot divide by
		// zero or flip the sign of the count.
		float step = Math.max(0.001F, DiverseMobStatsConfig.yieldSizeStep());
		if (scale < 1.0F + step) {
			return 0;
		}
		// The 1e-6 nudge keeps float rounding from dropping an exact multiple. With step 0.25 and
		// scale 1.5, the division gives about 2.000004, which floors to 2. The result is capped at
		// 64.
		int count = (int) Math.floor((scale - 1.0 + 1.0e-6) / step);
		return Math.max(0, Math.min(64, count));
	}

	/** Alias for {@link #getBonusYieldCount(net.minecraft.world.entity.LivingEntity)}. */
	public static int getBonusMeatCount(net.minecraft.world.entity.LivingEntity entity) { return getBonusYieldCount(entity); }
	/** Alias for {@link #getBonusYieldCountForScale(float)}. */
	public static int getBonusMeatCountForScale(float scale) { return getBonusYieldCountForScale(scale); }

	/**
	 * This and the two checks below test the entity's type against data-pack tags, so the result
	 * depends on the tag contents that are loaded.
	 */
	public static boolean randomStatsExcluded(Entity entity) {
		return entity.is(DiverseMobStatsTags.NO_RANDOM_STATS);
	}

	public static boolean sizeScalingExcluded(Entity entity) {
		return entity.is(DiverseMobStatsTags.NO_SIZE_SCALING);
	}

	public static boolean limbScalingExcluded(Entity entity) {
		return entity.is(DiverseMobStatsTags.NO_LIMB_SCALING);
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
