/*
 * Checks how the trait record attached to a mob survives saving, loading, conversion and older
 * save layouts. Mobs go through the level's save and load, legacy saves are built as maps with one
 * attachment per trait, and the record's codec is exercised directly.
 */
package dev.belriria.diversemobstats.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belriria.diversemobstats.Game;
import dev.belriria.diversemobstats.api.DiverseMobStatsEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class PersistenceTest {
    private static Map<?, ?> savedAttachments(Mob mob) {
        // Reads the keys the mob writes under its attachments.
        return (Map<?, ?>) mob.save().get("attachments");
    }

    private static Mob loadLegacy(UUID uuid, Map<String, Object> attachments) {
        // Builds a zombie save with a chosen UUID, so the appearance derived from that UUID can be
        // predicted.
        return (Mob) Game.LEVEL.load(Map.of("id", "minecraft:zombie", "UUID", uuid.toString(), "Pos", List.of(0.5, 64.0, 0.5),
                "attachments", attachments));
    }

    @Test
    void traitsSurviveSavingAndLoading() {
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        MobTraitsData traits = MobTraits.data(zombie);
        // Reloading gives a new object with the same UUID, the same record and the same five
        // attribute values.
        Mob loaded = (Mob) Game.LEVEL.load(Game.LEVEL.unload(zombie));
        assertNotSame(zombie, loaded);
        assertEquals(zombie.getUUID(), loaded.getUUID());
        assertEquals(traits, MobTraits.data(loaded));
        for (var attribute : List.of(Attributes.MAX_HEALTH, Attributes.ATTACK_DAMAGE, Attributes.MOVEMENT_SPEED, Attributes.SCALE, Attributes.KNOCKBACK_RESISTANCE)) {
            assertEquals(zombie.getAttributeValue(attribute), loaded.getAttributeValue(attribute), 1e-9);
        }
    }

    @Test
    void oldSplitSaveMigratesToOneRecord() {
        UUID uuid = UUID.randomUUID();
        // Health is stored as a double here and still read; the separate keys become one record
        // with the super zombie flag and an appearance derived from the UUID.
        Mob zombie = loadLegacy(uuid, Map.of("diversemobstats:health", 1.1, "diversemobstats:damage", 0.95F,
                "diversemobstats:speed", 1.05F, "diversemobstats:super_zombie", true));
        assertEquals(new MobTraitsData(1.1F, 0.95F, 1.05F, MobTraitsData.FLAG_SUPER_ZOMBIE, MobAppearance.deterministic(uuid)),
                zombie.getAttached(MobTraits.DATA));
        // Only the single record is written back, so the old keys are gone.
        assertEquals(List.of("diversemobstats:traits"), List.copyOf(savedAttachments(zombie).keySet()));
        // 22 is the zombie's 20 health times 1.1.
        assertEquals(22, zombie.getMaxHealth(), 1e-4);
    }

    @Test
    void partialLegacyRecordsMigrateOnlyWithTheirCore() {
        Mob withoutFlags = loadLegacy(UUID.randomUUID(), Map.of("diversemobstats:health", 1.1F, "diversemobstats:damage", 1.0F,
                "diversemobstats:speed", 1.0F));
        assertEquals(0, MobTraits.data(withoutFlags).flags());
        Mob withoutSpeed = loadLegacy(UUID.randomUUID(), Map.of("diversemobstats:health", 1.3F, "diversemobstats:damage", 1.3F,
                "diversemobstats:super_spider", true));
        assertTrue(MobTraits.has(withoutSpeed));
        assertNotEquals(1.3F, MobTraits.damage(withoutSpeed));
        assertFalse(MobTraits.isSuperSpider(withoutSpeed));
        assertEquals(List.of("diversemobstats:traits"), List.copyOf(savedAttachments(withoutSpeed).keySet()));
    }

    @Test
    void codecKeepsFieldsAndDefaultsTheOptionalOnes() {
        MobTraitsData data = new MobTraitsData(1.2F, 0.9F, 1.01F, 5, 0x01020304);
        // Encoding then decoding returns an equal record; missing flags and appearance default to
        // 0 and NONE, while a missing speed is rejected.
        assertEquals(data, MobTraitsData.CODEC.decode(MobTraitsData.CODEC.encode(data)));
        assertEquals(new MobTraitsData(1.1F, 1.0F, 0.9F, 0, MobAppearance.NONE),
                MobTraitsData.CODEC.decode(Map.of("health", 1.1F, "damage", 1.0F, "speed", 0.9F)));
        assertThrows(IllegalArgumentException.class, () -> MobTraitsData.CODEC.decode(Map.of("health", 1.1F, "damage", 1.0F)));
    }

    @Test
    void convertingMobKeepsItsTraits() {
        List<Mob> copied = new ArrayList<>();
        // The copied event fires with the old mob first and the converted one second.
        DiverseMobStatsEvents.TRAITS_COPIED.register((previous, converted) -> copied.addAll(List.of(previous, converted)));
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        MobTraitsData traits = MobTraits.data(zombie);
        Mob drowned = zombie.convertTo(EntityTypes.DROWNED);
        assertEquals(traits, MobTraits.data(drowned));
        // The drowned's attributes come from its own base values, 20 health and 0.23 speed, times
        // the kept traits.
        assertEquals(20 * traits.health(), drowned.getMaxHealth(), 1e-4);
        assertEquals(0.23 * traits.speed(), drowned.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertTrue(Game.LEVEL.getAllEntities().contains(drowned) && !Game.LEVEL.getAllEntities().contains(zombie));
        assertEquals(List.of(zombie, drowned), copied);
    }

    @Test
    void horseOrExcludedTargetsTakeOnlyTheAppearance() {
        // Horse and chicken targets take no record, only the appearance.
        for (var type : List.of(EntityTypes.HORSE, EntityTypes.CHICKEN)) {
            Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
            Mob converted = zombie.convertTo(type);
            assertFalse(MobTraits.has(converted));
            assertEquals(MobTraits.appearance(zombie), MobTraits.appearance(converted));
        }
        Mob fromHorse = Game.spawn(EntityTypes.HORSE).convertTo(EntityTypes.COW);
        // A horse, which has no record, still turns into a cow that has traits.
        assertTrue(MobTraits.has(fromHorse));
        Mob cow = Game.spawn(EntityTypes.COW);
        Mob chicken = Game.spawn(EntityTypes.CHICKEN);
        cow.removeAttached(MobTraits.DATA);
        // After the copy between a chicken and a cow whose record was removed, the cow still has
        // no traits and its appearance is the one derived from its own UUID, not the chicken's.
        MobTraits.copy(chicken, cow);
        assertFalse(MobTraits.has(cow));
        assertNotEquals(MobTraits.appearance(chicken), MobTraits.appearance(cow));
        assertEquals(MobAppearance.deterministic(cow.getUUID()), MobTraits.appearance(cow));
    }
}
