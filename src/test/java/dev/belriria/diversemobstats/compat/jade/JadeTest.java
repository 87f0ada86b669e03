/*
 * Reads the Jade tooltip lines the mod adds for a looked-at mob and checks how the jade and power
 * settings choose them. With details off only the power line shows; with details on the trait
 * lines follow, then four colour lines and, for a super mob, a final line.
 */
package dev.belriria.diversemobstats.compat.jade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.belriria.diversemobstats.Game;
import dev.belriria.diversemobstats.traits.MobStatManager;
import dev.belriria.diversemobstats.traits.MobTraits;

import java.util.List;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import snownee.jade.Jade;

class JadeTest {
    /**
     * These are the colour lines read for appearance 0, which both helpers here set.
     */
    private static final List<String> NEUTRAL_COLOUR = List.of("Color Saturation: 100.0%", "Color Brightness: 100.0%",
            "Color Warmth: +0.0%", "Hue Drift: +0.0°");

    @AfterEach
    void defaults() {
        Game.command("mobdiversity jade disable");
        Game.command("mobdiversity power enable");
    }

    private static Mob withTraits(net.minecraft.world.entity.EntityType<? extends Mob> type, boolean superVariant) {
        Mob mob = Game.spawn(type);
        // Health 1.12, damage 1.1 and speed 1.08, with the fourth argument marking a super
        // variant; the trait modifiers are applied before the tooltip is read.
        MobTraits.set(mob, 1.12F, 1.1F, 1.08F, superVariant, false, false, 0);
        MobStatManager.applyTraitModifiers(mob);
        return mob;
    }

    private static List<String> lines(String... lines) {
        return java.util.stream.Stream.concat(List.of(lines).stream(), NEUTRAL_COLOUR.stream()).toList();
    }

    @Test
    void tooltipShowsPowerThenDetailsWhenEnabled() {
        Mob zombie = withTraits(EntityTypes.ZOMBIE, true);
        assertEquals(List.of("Power: 9.7 (S)"), Jade.lookAt(zombie));
        Game.command("mobdiversity jade enable");
        List<String> expected = new java.util.ArrayList<>(lines("Power: 9.7 (S)", "Health: 112.0%", "Melee Damage: 110.0%", "Speed: 108.0%",
                "Overall Size: 109.0%", "Arm Width: 110.0%", "Arm Length: 105.0%", "Leg Width: 103.2%", "Leg Length: 106.0%"));
        expected.add("Super Variant");
        assertEquals(expected, Jade.lookAt(zombie));
        Game.command("mobdiversity power disable");
        // With power display off the power line is gone; cows show legs but no melee damage or
        // arms, and spiders and drowned show no limb lines.
        assertEquals(lines("Health: 112.0%", "Speed: 108.0%", "Overall Size: 109.0%", "Leg Width: 108.0%", "Leg Length: 104.8%"),
                Jade.lookAt(withTraits(EntityTypes.COW, false)));
        assertEquals(lines("Health: 112.0%", "Melee Damage: 110.0%", "Speed: 108.0%", "Overall Size: 109.0%"),
                Jade.lookAt(withTraits(EntityTypes.SPIDER, false)));
        assertEquals(lines("Health: 112.0%", "Melee Damage: 110.0%", "Speed: 108.0%", "Overall Size: 109.0%"),
                Jade.lookAt(withTraits(EntityTypes.DROWNED, false)));
        Game.command("mobdiversity jade disable");
        // Both settings are off by now, so the zombie shows nothing.
        assertEquals(List.of(), Jade.lookAt(zombie));
    }

    @Test
    void horsesShowTheirOwnRatingAndMobsWithoutTraitsNothing() {
        // The horse is given its attributes and an appearance before it is added, and its power of
        // 5.0 and percentages are read from these attributes rather than a trait record.
        Mob horse = EntityTypes.HORSE.create(Game.LEVEL);
        horse.getAttribute(Attributes.MAX_HEALTH).setBaseValue(30);
        horse.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.225);
        horse.getAttribute(Attributes.JUMP_STRENGTH).setBaseValue(0.4);
        MobTraits.setAppearanceOnly(horse, 0);
        Game.LEVEL.addFreshEntity(horse);
        assertEquals(List.of("Power: 5.0"), Jade.lookAt(horse));
        Game.command("mobdiversity jade enable");
        assertEquals(lines("Power: 5.0", "Health: 133.3%", "Speed: 100.0%", "Jump Strength: 57.1%", "Overall Size: 110.0%",
                "Leg Width: 97.0%", "Leg Length: 100.0%"), Jade.lookAt(horse));
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        zombie.removeAttached(MobTraits.DATA);
        // A mob whose record was removed, and a chicken, get no lines at all.
        assertEquals(List.of(), Jade.lookAt(zombie));
        assertEquals(List.of(), Jade.lookAt(Game.spawn(EntityTypes.CHICKEN)));
    }
}
