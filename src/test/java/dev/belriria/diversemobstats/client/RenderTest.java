/*
 * Draws mobs through the client renderer and checks what their traits change on screen: limb
 * scales read back from the model, the model tint from the appearance value, and voice pitch.
 * After each test the default config is restored and the power command is run, which pushes the
 * settings to the client.
 */
package dev.belriria.diversemobstats.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belriria.diversemobstats.Game;
import dev.belriria.diversemobstats.traits.MobAppearance;
import dev.belriria.diversemobstats.traits.MobStatManager;
import dev.belriria.diversemobstats.traits.MobTraits;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RenderTest {
    @AfterEach
    void defaults() throws IOException {
        Game.config();
        Game.command("mobdiversity power enable");
    }

    /** Draws a frame of the mob and returns its renderer. */
    private static LivingEntityRenderer<?, ?, ?> draw(Mob mob) {
        // Renders one frame at partial tick 1.0 and returns the renderer, whose model then holds
        // the part scales and tint of that frame.
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        dispatcher.render(mob, 1.0F);
        return (LivingEntityRenderer<?, ?, ?>) dispatcher.getRenderer(mob);
    }

    /** The x, y and z scales of the named parts of the last drawn model. */
    private static List<Float> scales(Mob mob, String... parts) throws ReflectiveOperationException {
        Object model = draw(mob).getModel();
        List<Float> scales = new java.util.ArrayList<>();
        for (String name : parts) {
            // Model parts may be declared on a parent model class, so the loop climbs superclasses
            // until one declares the named field.
            Class<?> owner = model.getClass();
            while (java.util.Arrays.stream(owner.getDeclaredFields()).noneMatch(field -> field.getName().equals(name))) owner = owner.getSuperclass();
            var field = owner.getDeclaredField(name);
            field.setAccessible(true);
            ModelPart part = (ModelPart) field.get(model);
            scales.addAll(List.of(part.xScale, part.yScale, part.zScale));
        }
        return scales;
    }

    private static void assertScales(List<Float> expected, List<Float> actual) {
        // Expected values repeat by index modulo their count, so one x, y, z triple checks every
        // listed part and a single 1F checks every axis.
        for (int i = 0; i < actual.size(); i++) assertEquals(expected.get(i % expected.size()), actual.get(i), 1e-5);
    }

    @Test
    void limbsAreDrawnToMatchTraits() throws ReflectiveOperationException {
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        // With damage 1.2 and speed 1.08, arms widen to 1.2 and lengthen by half the damage gain
        // to 1.1, while legs take the speed gain as 1 + 0.08 × 0.4 = 1.032 wide and 1 + 0.08 ×
        // 0.75 = 1.06 long.
        MobTraits.set(zombie, 1.0F, 1.2F, 1.08F, false);
        scales(zombie, "leftArm");
        assertScales(List.of(1.2F, 1.1F, 1.2F), scales(zombie, "leftArm", "rightArm"));
        assertScales(List.of(1.032F, 1.06F, 1.032F), scales(zombie, "leftLeg", "rightLeg"));
        Mob cow = Game.spawn(EntityTypes.COW);
        // The cow's lower speed of 0.92 narrows its four legs to 0.92 and shortens them by 0.08 ×
        // 0.6 to 0.952.
        MobTraits.set(cow, 1.0F, 1.0F, 0.92F, false);
        assertScales(List.of(0.92F, 0.952F, 0.92F), scales(cow, "leftFrontLeg", "rightFrontLeg", "leftHindLeg", "rightHindLeg"));
        Mob horse = Game.spawn(EntityTypes.HORSE);
        // The horse gets no trait record here; its expected leg scales come from these two
        // attributes.
        horse.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.3);
        horse.getAttribute(Attributes.JUMP_STRENGTH).setBaseValue(2.0);
        assertScales(List.of(1.03F, 1 + 0.04F * 0.075F / 0.1125F, 1.03F), scales(horse, "leftFrontLeg", "rightFrontLeg", "leftHindLeg", "rightHindLeg"));
    }

    @Test
    void excludedOrTraitlessMobsKeepVanillaLimbs() throws ReflectiveOperationException {
        // A drowned keeps every limb at 1 even with traits set.
        Mob drowned = Game.spawn(EntityTypes.DROWNED);
        MobTraits.set(drowned, 1.1F, 1.1F, 1.08F, false);
        assertScales(List.of(1F), scales(drowned, "leftArm", "leftLeg"));
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        MobTraits.set(zombie, 1.1F, 1.1F, 1.08F, false);
        // The zombie is first drawn with widened limbs, so the next frame after its record is
        // removed shows the model parts are reset to 1 rather than left at the last scales.
        scales(zombie, "leftArm");
        zombie.removeAttached(MobTraits.DATA);
        assertScales(List.of(1F), scales(zombie, "leftArm", "rightLeg"));
    }

    @Test
    void modelTintFollowsAppearanceAtTheServersStrength() throws IOException {
        int appearance = 0x30E05070;
        for (var type : List.of(EntityTypes.ZOMBIE, EntityTypes.CHICKEN)) {
            Mob mob = Game.spawn(type);
            // The appearance value alone sets the tint, for a zombie and a chicken alike, at the
            // default strength 1.0; -1, the untinted white, must not come back.
            MobTraits.setAppearanceOnly(mob, appearance);
            assertEquals(MobAppearance.tintArgb(appearance, 1.0F), draw(mob).getLastModelTint());
            assertTrue(draw(mob).getLastModelTint() != -1);
        }
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        MobTraits.setAppearanceOnly(zombie, appearance);
        Game.config("colorVariationStrength=0.5");
        // Loading the config changes the server only; the power command pushes the new strength of
        // 0.5 to the client before the draw.
        Game.command("mobdiversity power enable");
        assertEquals(MobAppearance.tintArgb(appearance, 0.5F), draw(zombie).getLastModelTint());
        Game.config("colorVariationStrength=0");
        Game.command("mobdiversity power enable");
        // Strength 0 turns the tint off, giving -1.
        assertEquals(-1, draw(zombie).getLastModelTint());
    }

    @Test
    void biggerMobsSoundDeeper() {
        Mob zombie = Game.spawn(EntityTypes.ZOMBIE);
        // Health 1 + 0.1/0.75 gives an overall size of 1.1, since size grows by 0.75 of the health
        // gain, and the asserted pitch drops to 1 − 0.25 × tanh(0.6).
        MobTraits.set(zombie, 1 + 0.1F / 0.75F, 1.0F, 1.0F, false);
        MobStatManager.applyTraitModifiers(zombie);
        assertEquals(1.0 - 0.25 * Math.tanh(0.6), zombie.getVoicePitch(), 1e-4);
        // A baby's 1.5 pitch factor still applies on top of the trait change.
        zombie.setBaby(true);
        assertEquals(1.5 * (1.0 - 0.25 * Math.tanh(0.6)), zombie.getVoicePitch(), 1e-4);
        MobTraits.set(zombie, 0.85F, 1.0F, 1.0F, false);
        MobStatManager.applyTraitModifiers(zombie);
        // A smaller mob raises the pitch, here above the baby's 1.5.
        assertTrue(zombie.getVoicePitch() > 1.5F);
        var player = Game.SERVER.getPlayerList().getPlayers().get(0);
        // A player at scale 1.5 stays at pitch 1.0.
        player.getAttribute(Attributes.SCALE).setBaseValue(1.5);
        assertEquals(1.0F, player.getVoicePitch());
        player.getAttribute(Attributes.SCALE).setBaseValue(1.0);
    }
}
