/*
 * Breeds mobs through spawnChildFromBreeding and checks what the child inherits: each core trait
 * lies near one parent's within the mutation range, each appearance channel within 8 of one
 * parent's, super status is not passed on, and the inherited event fires with both parents and the
 * child.
 */
package dev.belriria.diversemobstats.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belriria.diversemobstats.Game;
import dev.belriria.diversemobstats.api.DiverseMobStatsEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;

import org.junit.jupiter.api.Test;

class BreedingTest {
    private static void assertNear(float value, float a, float b, float drift) {
        // The 1e-6 slack absorbs float rounding at the edge of the range.
        assertTrue(Math.abs(value - a) <= drift + 1e-6 || Math.abs(value - b) <= drift + 1e-6, value + " not near " + a + " or " + b);
    }

    /** Each of the four signed byte channels is within 8 of one parent's. */
    private static void assertChannelsInherited(int child, int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Shifting right and casting to byte reads each eight-bit channel as a signed value
            // from -128 to 127.
            assertNear((byte) (child >>> shift), (byte) (a >>> shift), (byte) (b >>> shift), 8);
        }
    }

    @Test
    void bredChildInheritsFromBothParents() {
        Animal mother = Game.spawn(EntityTypes.COW);
        Animal father = Game.spawn(EntityTypes.COW);
        MobTraits.set(mother, 0.9F, 0.95F, 0.95F, false, false, false, 0x10F01020);
        MobTraits.set(father, 1.1F, 1.05F, 1.05F, false, false, true, 0x70207010);
        List<Mob> inherited = new ArrayList<>();
        DiverseMobStatsEvents.TRAITS_INHERITED.register((a, b, child) -> inherited.addAll(List.of(a, b, child)));
        AgeableMob child = mother.spawnChildFromBreeding(Game.LEVEL, father);
        assertTrue(child.isBaby() && Game.LEVEL.getAllEntities().contains(child));
        assertEquals(List.of(mother, father, child), inherited);
        assertNear(MobTraits.health(child), 0.9F, 1.1F, MobStatManager.BREED_MUTATION);
        assertNear(MobTraits.damage(child), 0.95F, 1.05F, MobStatManager.BREED_MUTATION);
        assertNear(MobTraits.speed(child), 0.95F, 1.05F, MobStatManager.BREED_MUTATION);
        assertFalse(MobTraits.isSuper(child));
        assertChannelsInherited(MobTraits.appearance(child), 0x10F01020, 0x70207010);
        // A cow's maximum health is 10 times the child's health trait, so the child's modifiers
        // are in place once it is added.
        assertEquals(10 * MobTraits.health(child), child.getMaxHealth(), 1e-4);
    }

    @Test
    void superParentsPassOnClampedAndMissingParentsAreFilledIn() {
        Animal mother = Game.spawn(EntityTypes.COW);
        Animal father = Game.spawn(EntityTypes.COW);
        MobTraits.set(mother, 1.6F, 1.6F, 1.6F, false, false, true, 0);
        MobTraits.set(father, 1.6F, 1.6F, 1.6F, false, false, true, 0);
        AgeableMob child = mother.spawnChildFromBreeding(Game.LEVEL, father);
        // Parents at 1.6 pass on health clamped to 1.15, damage to 1.1 and speed to 1.08, and no
        // flags.
        assertEquals(new MobTraitsData(1.15F, 1.1F, 1.08F, 0, MobTraits.appearance(child)), MobTraits.data(child));

        // This partner was created but never added, so it has no traits yet; breeding fills them
        // in.
        Animal unrolled = EntityTypes.COW.create(Game.LEVEL);
        mother.spawnChildFromBreeding(Game.LEVEL, unrolled);
        assertTrue(MobTraits.has(unrolled));

        Animal mare = Game.spawn(EntityTypes.HORSE);
        Animal stallion = Game.spawn(EntityTypes.HORSE);
        AgeableMob foal = mare.spawnChildFromBreeding(Game.LEVEL, stallion);
        // Horses carry no trait record, but the foal still mixes its parents' appearances.
        assertFalse(MobTraits.has(foal));
        assertChannelsInherited(MobTraits.appearance(foal), MobTraits.appearance(mare), MobTraits.appearance(stallion));

        // With one parent at NONE, the child still falls within 8 of the other parent's channels.
        assertChannelsInherited(MobAppearance.inherit(MobAppearance.NONE, 0x7F7F7F7F, RandomSource.create()), 0x7F7F7F7F, 0x7F7F7F7F);
    }
}
