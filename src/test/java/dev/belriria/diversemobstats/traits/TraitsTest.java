/*
 * JUnit tests that spawn mobs through Game and check the traits rolled for them: the health,
 * damage and speed factors and their ranges, the attribute modifiers those factors produce, super
 * variants, the surface-night boost, tag opt-outs, the API's derived factors and the power rating.
 * Each test sets its options with Game.config key=value strings and registers any
 * DiverseMobStatsEvents listeners before spawning, so the listeners record that spawn's events.
 * Expected values come from traits read back with MobTraits, or set with MobTraits.set and then
 * applied with MobStatManager.applyTraitModifiers.
 */
package dev.belriria.diversemobstats.traits;

import static dev.belriria.diversemobstats.traits.MobStatManager.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belriria.diversemobstats.Game;
import dev.belriria.diversemobstats.api.DiverseMobStatsApi;
import dev.belriria.diversemobstats.api.DiverseMobStatsEvents;
import dev.belriria.diversemobstats.api.SuperVariantType;
import dev.belriria.diversemobstats.config.DiverseMobStatsConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TraitsTest {
    /**
     * Runs after every test: calls Game.config with no settings and puts the overworld clock back
     * to 0, because the tests below change both.
     */
    @AfterEach
    void defaults() throws IOException {
        Game.config();
        Game.LEVEL.setOverworldClockTime(0);
    }

    /**
     * Allows 1e-6 of slack on each side, so a float that lands one rounding step past a bound
     * still passes; the failure message shows the value and the range.
     */
    private static void assertIn(float min, float max, float value) {
        assertTrue(value >= min - 1e-6 && value <= max + 1e-6, value + " outside " + min + ".." + max);
    }

    /**
     * Gives the base value without modifiers, so comparing it with getAttributeValue isolates what
     * the traits added; it throws NullPointerException if the mob lacks the attribute.
     */
    private static double base(Mob mob, net.minecraft.world.entity.ai.attributes.Attribute attribute) {
        return mob.getAttribute(attribute).getBaseValue();
    }

    @Test
    void mobsEnteringTheLevelGetTraitsAndModifiers() throws IOException {
        Game.config("superSpeciesRules=minecraft:zombie|true|0");
        List<Mob> generated = new ArrayList<>();
        Map<Mob, Float> sized = new HashMap<>();
        // Registered before the spawns below so they record the events those spawns fire; sized
        // maps each mob to the scale it was given.
        DiverseMobStatsEvents.TRAITS_GENERATED.register(generated::add);
        DiverseMobStatsEvents.SIZE_APPLIED.register(sized::put);
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        Mob cow = Game.spawn(EntityTypes.COW);
        for (Mob mob : List.of(zombie, cow)) {
            float health = MobTraits.health(mob);
            assertIn(HEALTH_MIN, HEALTH_MAX, health);
            assertIn(DAMAGE_MIN, DAMAGE_MAX, MobTraits.damage(mob));
            assertIn(SPEED_MIN, SPEED_MAX, MobTraits.speed(mob));
            assertNotEquals(MobAppearance.NONE, MobTraits.appearance(mob));
            // Max health is the base times the health factor: a zombie base of 20 with factor 1.1
            // gives 22. The next line expects a fresh mob to start at that full value.
            assertEquals(base(mob, Attributes.MAX_HEALTH) * health, mob.getMaxHealth(), 1e-4);
            assertEquals(mob.getMaxHealth(), mob.getHealth(), 1e-4);
            assertEquals(base(mob, Attributes.MOVEMENT_SPEED) * MobTraits.speed(mob), mob.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
            assertEquals(sizeFactorFromHealth(health), mob.getAttributeValue(Attributes.SCALE), 1e-6);
            // Knockback resistance grows by 0.05 for each 0.15 of health factor above 1 and is 0
            // at or below 1: 1.15 gives 0.05, 1.3 gives 0.1, 0.9 gives 0.
            assertEquals(Math.max(0, (health - 1) / 0.15 * 0.05), mob.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-6);
            assertTrue(generated.contains(mob));
            assertEquals(sizeFactorFromHealth(health), sized.get(mob), 1e-6);
        }
        // Only the zombie has an attack damage attribute, with base 3, so a factor of 1.2 gives
        // 3.6. The cow has no such attribute, so its damage factor changes no attribute.
        assertEquals(3 * MobTraits.damage(zombie), zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-5);
        assertNull(cow.getAttribute(Attributes.ATTACK_DAMAGE));

        // The horse gets trait data attached but no rolled traits and no health modifier; its
        // scale comes from its own base max health instead.
        Horse horse = Game.spawn(EntityTypes.HORSE);
        assertFalse(MobTraits.has(horse));
        assertTrue(horse.hasAttached(MobTraits.DATA));
        double health = base(horse, Attributes.MAX_HEALTH);
        assertEquals(health, horse.getMaxHealth(), 1e-6);
        // Scale is 1 + clamp((health − 22.5) / 7.5, −1, 1) × 0.1: a base of 30 gives 1.1, 22.5
        // gives 1.0, and 15 or less gives 0.9.
        assertEquals(1 + Math.max(-1, Math.min(1, (health - 22.5) / 7.5)) * 0.1, horse.getAttributeValue(Attributes.SCALE), 1e-6);
        // SIZE_APPLIED still fires for the horse, carrying the API's trait scale, while
        // TRAITS_GENERATED does not.
        assertEquals(DiverseMobStatsApi.getTraitScaleFactor(horse), sized.get(horse), 1e-6);
        assertFalse(generated.contains(horse));
    }

    @Test
    void reapplyingKeepsTheHealthRatioAndReplacesModifiers() {
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        // A neutral baseline comes first, so max health is the zombie's base of 20 and setting
        // health to 10 leaves it at half.
        MobTraits.set(zombie, 1.0F, 1.0F, 1.0F, false);
        MobStatManager.applyTraitModifiers(zombie);
        zombie.setHealth(10);
        MobTraits.set(zombie, 1.15F, 1.1F, 0.92F, false);
        // Applied twice on purpose: the 23 and 11.5 below hold only if the second call replaces
        // the modifiers rather than adding another copy.
        MobStatManager.applyTraitModifiers(zombie);
        MobStatManager.applyTraitModifiers(zombie);
        assertEquals(23, zombie.getMaxHealth(), 1e-4);
        // Health keeps its ratio: 10 of 20 becomes 11.5 of 23, half of max in both cases.
        assertEquals(11.5, zombie.getHealth(), 1e-4);
        assertEquals(0.05, zombie.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 1e-6);
        assertEquals(1.1125, zombie.getAttributeValue(Attributes.SCALE), 1e-6);
    }

    @Test
    void superVariantsFollowRulesTagsAndRanges() throws IOException {
        Game.config("superSpeciesRules=minecraft:zombie|true|1;minecraft:cow|true|1", "superDefaultChance=1",
                "superHealthMin=1.4", "superHealthMax=1.5", "superDamageMin=1.2", "superDamageMax=1.25", "superMaxSlowdown=0.5");
        Map<Mob, SuperVariantType> supers = new HashMap<>();
        DiverseMobStatsEvents.SUPER_GENERATED.register(supers::put);
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        assertEquals(SuperVariantType.ZOMBIE, supers.get(zombie));
        assertEquals(SuperVariantType.ZOMBIE, DiverseMobStatsApi.getSuperVariant(zombie));
        float health = MobTraits.health(zombie);
        assertIn(1.4F, 1.5F, health);
        assertIn(1.2F, 1.25F, MobTraits.damage(zombie));
        // Super speed is expected to be a normal-range speed reduced by where health falls in
        // 1.4..1.5, up to superMaxSlowdown: 1.4 keeps it, 1.45 multiplies it by 0.75, 1.5 by 0.5.
        // Dividing that factor out must land back in SPEED_MIN..SPEED_MAX.
        assertIn(SPEED_MIN, SPEED_MAX, MobTraits.speed(zombie) / (1 - (health - 1.4F) / 0.1F * 0.5F));

        // Built with create and added with addFreshEntity rather than Game.spawn. As a baby it
        // must stay non-super, yet it still gets normal-range traits.
        Mob baby = EntityTypes.ZOMBIE.create(Game.LEVEL);
        baby.setBaby(true);
        Game.LEVEL.addFreshEntity(baby);
        assertFalse(MobTraits.isSuper(baby));
        assertIn(HEALTH_MIN, HEALTH_MAX, MobTraits.health(baby));

        // Spiders are not super until setSuperSpidersEnabled(true); after that they roll the
        // SPIDER variant.
        assertEquals(SuperVariantType.NONE, DiverseMobStatsApi.getSuperVariant(Game.spawn(EntityTypes.SPIDER)));
        DiverseMobStatsConfig.setSuperSpidersEnabled(true);
        Mob spider = Game.spawn(EntityTypes.SPIDER);
        assertEquals(SuperVariantType.SPIDER, supers.get(spider));
        Mob cow = Game.spawn(EntityTypes.COW);
        assertEquals(SuperVariantType.GENERIC, supers.get(cow));
        assertEquals("minecraft:cow", DiverseMobStatsApi.getSuperSpeciesId(cow).toString());
        // Sheep have no rule of their own in this config yet still roll GENERIC, while drowned
        // must stay non-super.
        assertEquals(SuperVariantType.GENERIC, DiverseMobStatsApi.getSuperVariant(Game.spawn(EntityTypes.SHEEP)));
        assertFalse(MobTraits.isSuper(Game.spawn(EntityTypes.DROWNED)));
    }

    @Test
    void surfaceEnemiesRollStrongerAtNight() throws IOException {
        Game.config("superSpeciesRules=minecraft:zombie|true|0", "surfaceNightSuperChanceBoost=1", "surfaceNightMaxBias=2.5");
        Game.LEVEL.setOverworldClockTime(18000);
        // Ten spawns so that a miss would show: at full night every zombie must be super, with
        // health and damage in 1.225..1.3.
        for (int i = 0; i < 10; i++) {
            Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
            assertEquals(1, DiverseMobStatsApi.getSurfaceNightStrength(zombie), 1e-6);
            assertTrue(MobTraits.isSuper(zombie));
            assertIn(1.225F, 1.3F, MobTraits.health(zombie));
            assertIn(1.225F, 1.3F, MobTraits.damage(zombie));
        }
        // Height 61 counts as underground, with strength 0 and no super; 62 already counts as
        // surface with full strength.
        Mob underground = Game.spawn(EntityTypes.ZOMBIE, Game.LEVEL, 61);
        assertEquals(0, DiverseMobStatsApi.getSurfaceNightStrength(underground));
        assertFalse(MobTraits.isSuper(underground));
        assertEquals(1, DiverseMobStatsApi.getSurfaceNightStrength(Game.spawn(EntityTypes.ZOMBIE, Game.LEVEL, 62)), 1e-6);
        assertFalse(MobTraits.isSuper(Game.spawn(EntityTypes.ZOMBIE, Game.SERVER.nether(), 32)));
        assertEquals(0, DiverseMobStatsApi.getSurfaceNightStrength(Game.spawn(EntityTypes.COW)));

        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        // Strength follows the current clock, not the clock at spawn. The expected values fit
        // max(0, sin(π(t − 12000) / 12000)): 18000 gives 1, 15000 gives sin(π/4) ≈ 0.707, −6000
        // gives 1, and 30000 gives −1, clamped to 0.
        Game.LEVEL.setOverworldClockTime(15000);
        assertEquals(Math.sin(Math.PI / 4), DiverseMobStatsApi.getSurfaceNightStrength(zombie), 1e-5);
        // The stat bias is surfaceNightMaxBias times strength: 2.5 × 0.707 ≈ 1.77.
        assertEquals(2.5 * Math.sin(Math.PI / 4), DiverseMobStatsApi.getSurfaceNightStatBias(zombie), 1e-5);
        Game.LEVEL.setOverworldClockTime(-6000);
        assertEquals(1, DiverseMobStatsApi.getSurfaceNightSuperChanceBoost(zombie), 1e-6);
        Game.LEVEL.setOverworldClockTime(24000 + 6000);
        assertEquals(0, DiverseMobStatsApi.getSurfaceNightStrength(zombie));
        assertFalse(MobTraits.isSuper(Game.spawn(EntityTypes.ZOMBIE)));
    }

    @Test
    void dataPackTagsOptOut() {
        // The chicken has no rolled traits but keeps an appearance, and its max health stays the
        // vanilla 4; the sheep has traits and a health modifier on base 8, yet its scale stays
        // exactly 1.
        Mob chicken = Game.spawn(EntityTypes.CHICKEN);
        assertFalse(MobTraits.has(chicken));
        assertNotEquals(MobAppearance.NONE, MobTraits.appearance(chicken));
        assertEquals(4, chicken.getMaxHealth(), 1e-6);
        Mob sheep = Game.spawn(EntityTypes.SHEEP);
        assertTrue(MobTraits.has(sheep));
        assertEquals(1, sheep.getAttributeValue(Attributes.SCALE));
        assertEquals(8 * MobTraits.health(sheep), sheep.getMaxHealth(), 1e-4);
    }

    @Test
    void apiDerivesFactorsFromTraits() {
        Monster zombie = Game.spawn(EntityTypes.ZOMBIE);
        // Puts 127 in the low byte and −127 as a signed byte in the next. & binds before |, and
        // the mask drops the sign bits that the shift spreads upward, giving 0x817F.
        int appearance = 127 | (-127 << 8) & 0xFF00;
        MobTraits.set(zombie, 1.15F, 1.1F, 1.08F, true, false, false, appearance);
        assertTrue(DiverseMobStatsApi.hasTraits(zombie) && DiverseMobStatsApi.isSuperZombie(zombie));
        assertEquals(1.15F, DiverseMobStatsApi.getHealthFactor(zombie));
        assertEquals(1.1F, DiverseMobStatsApi.getArmWidthFactor(zombie), 1e-6);
        assertEquals(1.05F, DiverseMobStatsApi.getArmLengthFactor(zombie), 1e-6);
        assertEquals(1.06F, DiverseMobStatsApi.getLegLengthFactor(zombie), 1e-6);
        assertEquals(1.032F, DiverseMobStatsApi.getLegWidthFactor(zombie), 1e-6);
        assertEquals(1.08F, DiverseMobStatsApi.getQuadrupedLegWidthFactor(zombie), 1e-6);
        assertEquals(1.048F, DiverseMobStatsApi.getQuadrupedLegLengthFactor(zombie), 1e-6);
        // 1.1125 is the scale for health factor 1.15, the same value as in the reapply test.
        assertEquals(1.1125F, DiverseMobStatsApi.getTraitScaleFactor(zombie), 1e-6);
        assertEquals(1.2F, DiverseMobStatsApi.getSaturationFactor(zombie), 1e-6);
        assertEquals(0.92F, DiverseMobStatsApi.getBrightnessFactor(zombie), 1e-6);
        assertEquals(0, DiverseMobStatsApi.getWarmth(zombie));
        assertEquals(10, DiverseMobStatsApi.getPower(zombie), 1e-5);
    }

    @Test
    void powerRatingAveragesTheCountedTraits() {
        Mob cow = Game.spawn(EntityTypes.COW);
        // The cow rates 3 and then 17.5, so the rating goes below and well above the traitless
        // zombie's 5.
        MobTraits.set(cow, 0.85F, 1.1F, 1.0F, false);
        assertEquals(3, MobStatManager.powerRating(cow), 1e-5);
        MobTraits.set(cow, 1.6F, 1.0F, 1.08F, false);
        assertEquals(17.5, MobStatManager.powerRating(cow), 1e-4);
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        MobTraits.set(zombie, 0.4F, 0.9F, 0.92F, false);
        // Weak traits bring the rating down to 0; once the trait data is removed the zombie rates
        // 5.
        assertEquals(0, MobStatManager.powerRating(zombie));
        zombie.removeAttached(MobTraits.DATA);
        assertEquals(5, MobStatManager.powerRating(zombie));
        // The horse has no traits, so its power comes from the base health, speed and jump
        // strength set here: 5 + 5/3 ≈ 6.67.
        Horse horse = Game.spawn(EntityTypes.HORSE);
        horse.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40);
        horse.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.3375);
        horse.getAttribute(Attributes.JUMP_STRENGTH).setBaseValue(0.4);
        assertEquals(5 + 1 / 3F * 5, DiverseMobStatsApi.getPower(horse), 1e-4);
    }

    @Test
    void listenersRunInOrderAndSeeStoredTraits() {
        List<String> calls = new ArrayList<>();
        // Both listeners must run in registration order and already see MobTraits.has as true, so
        // the traits are stored before TRAITS_GENERATED fires.
        DiverseMobStatsEvents.TRAITS_GENERATED.register(mob -> calls.add("first " + MobTraits.has(mob)));
        DiverseMobStatsEvents.TRAITS_GENERATED.register(mob -> calls.add("second " + MobTraits.has(mob)));
        Game.spawn(EntityTypes.SPIDER);
        assertEquals(List.of("first true", "second true"), calls);
    }
}
