/*
 * Gives each mob stored health, damage and speed multipliers plus an appearance value, and turns
 * them into attribute modifiers. initializeOrApply rolls traits for a mob lacking them and then
 * applies modifiers; copyTraits carries them across a conversion; inherit builds a child's traits
 * from two parents. Horses and mobs excluded through DiverseMobStatsApi get only an appearance,
 * horses also a health-based visual scale. Fresh rolls use a truncated bell curve that surface
 * enemies at night shift upward, with a configured chance of a stronger super variant, and
 * powerRating condenses traits or horse attributes into a display score.
 */
package dev.belriria.diversemobstats.traits;

import dev.belriria.diversemobstats.api.DiverseMobStatsApi;
import dev.belriria.diversemobstats.api.DiverseMobStatsEvents;
import dev.belriria.diversemobstats.api.DiverseMobStatsTags;
import dev.belriria.diversemobstats.api.SuperVariantType;
import dev.belriria.diversemobstats.config.DiverseMobStatsConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.levelgen.Heightmap;

public final class MobStatManager {

    /**
     * Normal bands for freshly rolled and inherited multipliers; super variants use configured
     * health and damage bands instead.
     */
    public static final float HEALTH_MIN = 0.85f;
    public static final float HEALTH_MAX = 1.15f;
    public static final float DAMAGE_MIN = 0.90f;
    public static final float DAMAGE_MAX = 1.10f;
    public static final float SPEED_MIN = 0.92f;
    public static final float SPEED_MAX = 1.08f;

    /**
     * Small gaussian-bell inheritance mutation.
     */
    public static final float BREED_MUTATION = 0.020f;

    /**
     * Fixed ids make addOrUpdateTransientModifier replace a modifier from an earlier call rather
     * than add another, so applying traits again does not stack.
     */
    private static final Identifier HEALTH_ID = id("health");
    private static final Identifier DAMAGE_ID = id("damage");
    private static final Identifier SPEED_ID = id("speed");
    private static final Identifier FLYING_SPEED_ID = id("flying_speed");
    private static final Identifier KNOCKBACK_ID = id("knockback");
    private static final Identifier SCALE_ID = id("scale");

    private MobStatManager () { /* util */ }

    private static Identifier id (String path) {
        return Identifier.fromNamespaceAndPath("diversemobstats", path);
    }

    /** Roll traits for mobs without them, then apply the trait modifiers. */
    public static void initializeOrApply (Mob mob) {
        // Runs first so has and ensureAppearance below see migrated data.
        MobTraits.migrateLegacy(mob);

        // Horses never get stat modifiers here; their scale follows their own max health.
        if (mob instanceof AbstractHorse horse) {
            MobTraits.ensureAppearance(horse);
            if (!DiverseMobStatsApi.sizeScalingExcluded(horse)) applyHorseVisualScale(horse);
            DiverseMobStatsEvents.SIZE_APPLIED.invoker()
                    .onSizeApplied(mob, DiverseMobStatsApi.getEffectiveScale(mob));
            return;
        }

        if (DiverseMobStatsApi.randomStatsExcluded(mob)) {
            MobTraits.ensureAppearance(mob);
            return;
        }

        // A mob that already has traits keeps them; only a missing appearance is filled in before
        // the modifiers are applied again.
        if (!MobTraits.has(mob)) rollFreshTraits(mob);
        else MobTraits.ensureAppearance(mob);

        applyTraitModifiers(mob);
        DiverseMobStatsEvents.SIZE_APPLIED.invoker().onSizeApplied(mob, DiverseMobStatsApi.getEffectiveScale(mob));
    }

    /** Conversion path. Preserve original traits when possible. */
    public static void copyTraits (Mob previous, Mob converted) {
        MobTraits.migrateLegacy(previous);
        MobTraits.ensureAppearance(previous);

        if (converted instanceof AbstractHorse || DiverseMobStatsApi.randomStatsExcluded(converted)) {
            MobTraits.setAppearanceOnly(converted, MobTraits.appearance(previous));
            return;
        }

        // Stats carry over only from a non-horse with stored traits; otherwise the converted mob
        // keeps or gains its own appearance and no stats are rolled here.
        if (!(previous instanceof AbstractHorse) && MobTraits.has(previous)) {
            MobTraits.copy(previous, converted);
            DiverseMobStatsEvents.TRAITS_COPIED.invoker().onTraitsCopied(previous, converted);
            return;
        }

        MobTraits.ensureAppearance(converted);
    }

    /** Inherit child traits from parents. */
    public static void inherit (Mob parentA, Mob parentB, Mob child) {
        // Parents without traits are rolled and given modifiers first, so both have values to pass
        // on.
        prepareParentForInheritance(parentA);
        prepareParentForInheritance(parentB);

        RandomSource random = child.getRandom();
        int appearance = MobAppearance.inherit(
                MobTraits.appearance(parentA),
                MobTraits.appearance(parentB),
                random
        );

        if (child instanceof AbstractHorse || DiverseMobStatsApi.randomStatsExcluded(child)) {
            MobTraits.setAppearanceOnly(child, appearance);
            DiverseMobStatsEvents.TRAITS_INHERITED.invoker().onTraitsInherited(parentA, parentB, child);
            return;
        }

        // Each stat comes from a random parent, drifted by up to 0.02 and clamped to the normal
        // band, so a super parent's higher value is pulled back to the band edge. Example: health
        // 1.14 plus drift 0.015 gives 1.155, clamped to 1.15.
        float health = mutate(random.nextBoolean() ? MobTraits.health(parentA) : MobTraits.health(parentB), HEALTH_MIN, HEALTH_MAX, random);
        float damage = mutate(random.nextBoolean() ? MobTraits.damage(parentA) : MobTraits.damage(parentB), DAMAGE_MIN, DAMAGE_MAX, random);
        float speed = mutate(random.nextBoolean() ? MobTraits.speed(parentA) : MobTraits.speed(parentB), SPEED_MIN, SPEED_MAX, random);

        // Children are stored with all three super flags false.
        MobTraits.set(child, health, damage, speed, false, false, false, appearance);
        DiverseMobStatsEvents.TRAITS_INHERITED.invoker().onTraitsInherited(parentA, parentB, child);
    }

    private static void prepareParentForInheritance (Mob parent) {
        if (parent instanceof AbstractHorse || DiverseMobStatsApi.randomStatsExcluded(parent)) {
            MobTraits.ensureAppearance(parent);
            return;
        }

        if (!MobTraits.has(parent)) {
            rollFreshTraits(parent);
            applyTraitModifiers(parent);
        } else {
            MobTraits.ensureAppearance(parent);
        }
    }

    private static float mutate (float inherited, float min, float max, RandomSource random) {
        float mutation = bellOffset(random, BREED_MUTATION);
        return clamp(inherited + mutation, min, max);
    }

    private static void rollFreshTraits (Mob mob) {
        RandomSource random = mob.getRandom();
        var typeId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType());
        boolean datapackCandidate = mob.is(DiverseMobStatsTags.SUPER_CANDIDATES);
        DiverseMobStatsConfig.SuperRule superRule = DiverseMobStatsConfig.superRule(typeId.toString(), datapackCandidate);

        // nightStrength is 0 by day or away from the surface and up to 1 at midnight; it shifts
        // the bell and raises the super chance.
        float nightStrength = surfaceNightStrength(mob);
        float gaussianBias = nightStrength * DiverseMobStatsConfig.surfaceNightMaxBias();
        float effectiveSuperChance = clamp(
                superRule.chance() + nightStrength * DiverseMobStatsConfig.surfaceNightSuperChanceBoost(),
                0.0f,
                1.0f
        );

        boolean blockedBabyZombie = mob.getType() == EntityTypes.ZOMBIE && mob.isBaby();
        // Baby zombies are never super; short-circuiting means nextFloat is drawn only when the
        // rule allows a roll.
        boolean superVariant = !blockedBabyZombie
                && superRule.enabled()
                && effectiveSuperChance > 0.0f
                && random.nextFloat() < effectiveSuperChance;

        boolean superZombie = superVariant && mob.getType() == EntityTypes.ZOMBIE;
        boolean superSpider = superVariant && mob.getType() == EntityTypes.SPIDER;
        // Any type other than zombie and spider counts as generic.
        boolean superGeneric = superVariant && !superZombie && !superSpider;

        float speed = bellBetween(random, SPEED_MIN, SPEED_MAX, gaussianBias);
        float health;
        float damage;

        if (superVariant) {
            float healthMin = DiverseMobStatsConfig.superHealthMin();
            float healthMax = DiverseMobStatsConfig.superHealthMax();
            float damageMin = DiverseMobStatsConfig.superDamageMin();
            float damageMax = DiverseMobStatsConfig.superDamageMax();
            health = bellBetween(random, healthMin, healthMax, gaussianBias);
            damage = bellBetween(random, damageMin, damageMax, gaussianBias);

            // Super mobs slow in proportion to where health landed in the super band: at the top,
            // speed is multiplied by 1 minus superMaxSlowdown; a zero-width band counts as the
            // top.
            float healthRange = healthMax - healthMin;
            float healthProgress = healthRange <= 0.000001f ? 1.0f : clamp((health - healthMin) / healthRange, 0.0f, 1.0f);
            float speedMultiplier = 1.0f - healthProgress * DiverseMobStatsConfig.superMaxSlowdown();
            speed *= speedMultiplier;
        } else {
            health = bellBetween(random, HEALTH_MIN, HEALTH_MAX, gaussianBias);
            damage = bellBetween(random, DAMAGE_MIN, DAMAGE_MAX, gaussianBias);
        }

        int appearance = MobAppearance.random(random);
        // Traits are stored before the events fire so listeners can read them.
        MobTraits.set(mob, health, damage, speed, superZombie, superSpider, superGeneric, appearance);

        DiverseMobStatsEvents.TRAITS_GENERATED.invoker().onTraitsGenerated(mob);

        if (superVariant) {
            SuperVariantType variantType = superZombie ? SuperVariantType.ZOMBIE
                    : superSpider ? SuperVariantType.SPIDER
                    : SuperVariantType.GENERIC;
            DiverseMobStatsEvents.SUPER_GENERATED.invoker().onSuperGenerated(mob, variantType);
        }
    }

    public static void applyTraitModifiers (Mob mob) {
        if (DiverseMobStatsApi.randomStatsExcluded(mob) || !MobTraits.has(mob)) return;

        float healthFactor = MobTraits.health(mob);
        float damageFactor = MobTraits.damage(mob);
        float speedFactor = MobTraits.speed(mob);

        float oldMaxHealth = mob.getMaxHealth();
        // The health fraction is captured before MAX_HEALTH changes so it can be restored; e.g. 10
        // of 20 with factor 1.1 becomes 11 of 22.
        float currentRatio = oldMaxHealth <= 0.0f ? 1.0f : mob.getHealth() / oldMaxHealth;

        // ADD_MULTIPLIED_TOTAL multiplies the final value by 1 plus the amount, so factor minus 1
        // acts as a plain multiplier.
        applyMultiplier(mob.getAttribute(Attributes.MAX_HEALTH), HEALTH_ID, healthFactor - 1.0f);
        applyMultiplier(mob.getAttribute(Attributes.ATTACK_DAMAGE), DAMAGE_ID, damageFactor - 1.0f);
        applyMultiplier(mob.getAttribute(Attributes.MOVEMENT_SPEED), SPEED_ID, speedFactor - 1.0f);
        applyMultiplier(mob.getAttribute(Attributes.FLYING_SPEED), FLYING_SPEED_ID, speedFactor - 1.0f);

        if (!DiverseMobStatsApi.sizeScalingExcluded(mob)) {
            float scaleFactor = sizeFactorFromHealth(healthFactor);
            applyMultiplier(mob.getAttribute(Attributes.SCALE), SCALE_ID, scaleFactor - 1.0f);
        }

        // Small knockback resistance offset that follows the health factor.
        double kbOffset = ((healthFactor - 1.0f) / 0.15f) * 0.05f;
        // Health 1.15 gives +0.05 resistance, 0.85 gives -0.05, neutral health gives 0.
        applyAdditive(mob.getAttribute(Attributes.KNOCKBACK_RESISTANCE), KNOCKBACK_ID, kbOffset);

        // Keeps health at least 0.01 and never above the new maximum.
        mob.setHealth(Math.min(mob.getMaxHealth(), Math.max(0.01f, mob.getMaxHealth() * currentRatio)));
    }

    /** Horse health around 15..30 drives a subtle visual-only scale. */
    private static void applyHorseVisualScale (AbstractHorse horse) {
        // Health 30 gives scale 1.10, 15 gives 0.90; values outside 15..30 clamp to those ends.
        double maxHealth = horse.getAttributeValue(Attributes.MAX_HEALTH);
        float normalized = (float) ((maxHealth - 22.5d) / 7.5d); // -1..1 across the 15..30 range
        normalized = clamp(normalized, -1.0f, 1.0f);
        float scaleFactor = 1.0f + normalized * 0.10f;
        applyMultiplier(horse.getAttribute(Attributes.SCALE), SCALE_ID, scaleFactor - 1.0f);
    }

    public static float sizeFactorFromHealth (float healthFactor) {
        // +15% health => +11.25% size, -15% health => -11.25% size.
        return 1.0f + (healthFactor - 1.0f) * 0.75f;
    }

    private static void applyMultiplier (AttributeInstance instance, Identifier id, double amount) {
        // Mobs lacking an attribute, such as flying speed, are skipped.
        if (instance == null) return;
        instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static void applyAdditive (AttributeInstance instance, Identifier id, double amount) {
        if (instance == null) return;
        instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
    }

    public static float surfaceNightStrength (Mob mob) {
        if (!DiverseMobStatsConfig.surfaceNightStatBias()) return 0.0f;
        if (!(mob instanceof Enemy)) return 0.0f;
        if (!mob.level().dimensionType().hasSkyLight()) return 0.0f;

        int surfaceY = mob.level().getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                mob.getBlockX(),
                mob.getBlockZ()
        );
        // Only enemies in a skylit dimension, at most 2 blocks below the top motion-blocking
        // non-leaf block, count.
        if (mob.getBlockY() < surfaceY - 2) return 0.0f;

        // Time wraps into one 24000-tick day, negative remainders are shifted up, and the first
        // half returns 0.
        long dayTime = mob.level().getOverworldClockTime() % 24000L;
        if (dayTime < 0L) dayTime += 24000L;
        if (dayTime < 12000L) return 0.0f;

        float nightProgress = (dayTime - 12000L) / 12000.0f; // 0 at sunset, 0.5 midnight, 1 sunrise
        // Sine curve peaking at midnight: time 15000 gives progress 0.25 and strength about 0.71.
        return clamp((float) Math.sin(Math.PI * nightProgress), 0.0f, 1.0f);
    }

    /**
     * Same quantities rollFreshTraits derives, for callers outside the roll.
     */
    public static float surfaceNightStatBias (Mob mob) {
        return surfaceNightStrength(mob) * DiverseMobStatsConfig.surfaceNightMaxBias();
    }

    public static float surfaceNightSuperChanceBoost (Mob mob) {
        return surfaceNightStrength(mob) * DiverseMobStatsConfig.surfaceNightSuperChanceBoost();
    }

    private static float bellBetween (RandomSource random, float min, float max) {
        return bellBetween(random, min, max, 0.0f);
    }

    /**
     * A zero-width band returns min. z is redrawn until within ±2.5, then shifted by the bias and
     * clamped, so a strong bias piles values at max. Example: band 0.85..1.15, z 1.0, no bias
     * gives 1.0 + 0.4 × 0.15 = 1.06.
     */
    private static float bellBetween (RandomSource random, float min, float max, float gaussianBias) {
        if (Math.abs(max - min) <= 0.000001f) return min;
        float center = (min + max) * 0.5f;
        float halfRange = (max - min) * 0.5f;
        double z;
        do {
            z = gaussian(random);
        } while (Math.abs(z) > 2.5d);
        z = Math.max(-2.5d, Math.min(2.5d, z + gaussianBias));
        return center + (float) (z / 2.5d) * halfRange;
    }

    /**
     * z of 2.5 gives exactly +0.02 for BREED_MUTATION.
     */
    private static float bellOffset (RandomSource random, float maxAbsolute) {
        double z;
        do {
            z = gaussian(random);
        } while (Math.abs(z) > 2.5d);
        return (float) (z / 2.5d) * maxAbsolute;
    }

    /**
     * Box–Muller; flooring u1 avoids log(0).
     */
    private static double gaussian (RandomSource random) {
        double u1 = Math.max(1.0e-12, random.nextDouble());
        double u2 = random.nextDouble();
        return Math.sqrt(-2.0d * Math.log(u1)) * Math.cos(2.0d * Math.PI * u2);
    }

    // ------------------------------------------------------------
    // Tooltip / inspection power rating
    // ------------------------------------------------------------

    /**
     * Summarized mob quality score, never below 0.
     *
     * 5 = neutral traits; 10 = every counted trait at the top of its normal band.
     */
    public static float powerRating (Mob mob) {
        // Horses are rated from live attributes instead of stored traits.
        if (mob instanceof AbstractHorse horse) return horsePowerRating(horse);
        if (!MobTraits.has(mob)) return 5.0f;

        // Super variants can fall outside the normal bands, so these scores can pass ±1 and the
        // rating can exceed 10.
        float healthScore = normalizedTrait(MobTraits.health(mob), HEALTH_MIN, HEALTH_MAX);
        float damageScore = normalizedTrait(MobTraits.damage(mob), DAMAGE_MIN, DAMAGE_MAX);
        float speedScore = normalizedTrait(MobTraits.speed(mob), SPEED_MIN, SPEED_MAX);

        float total = healthScore + speedScore;
        int weightedStats = 2;

        // Damage only counts for mobs that have an attack damage attribute.
        if (mob.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            total += damageScore;
            weightedStats++;
        }

        // Example: health 1.15 scores 1, speed 1.0 scores 0, damage 0.90 scores -1; average 0
        // gives 5.
        return scoreFromAverage(total / weightedStats);
    }

    /**
     * Each attribute maps to -1..1 around 22.5 health, 0.225 speed and 0.7 jump strength; a horse
     * at all three midpoints rates 5.
     */
    public static float horsePowerRating (AbstractHorse horse) {
        float health = clamp((float) ((horse.getAttributeValue(Attributes.MAX_HEALTH) - 22.5d) / 7.5d), -1.0f, 1.0f);
        float speed = clamp((float) ((horse.getAttributeValue(Attributes.MOVEMENT_SPEED) - 0.225d) / 0.1125d), -1.0f, 1.0f);
        float jump = clamp((float) ((horse.getAttributeValue(Attributes.JUMP_STRENGTH) - 0.7d) / 0.3d), -1.0f, 1.0f);
        return scoreFromAverage((health + speed + jump) / 3.0f);
    }

    private static float normalizedTrait (float value, float min, float max) {
        // value 1.0 becomes 0, max becomes 1, min becomes -1.
        if (value >= 1.0f) return (value - 1.0f) / (max - 1.0f);
        // Each side of 1.0 has its own span, e.g. speed 1.04 scores 0.5 and 0.96 scores -0.5.
        return (value - 1.0f) / (1.0f - min);
    }

    private static float scoreFromAverage (float average) {
        // Above neutral scales by 5, below neutral by 4.
        float result = average >= 0.0f ? 5.0f + average * 5.0f : 5.0f + average * 4.0f;
        // Average 1 gives 10 and -1 gives 1; the 0 floor only matters below -1.25.
        return Math.max(0.0f, result);
    }

    private static float clamp (float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
