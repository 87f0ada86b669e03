/*
 * Adds mob stat lines to Jade's entity tooltip on the client, gated by the two flags that
 * DiverseMobStatsClient mirrors from the server. appendTooltip routes horses to appendHorse and
 * sends other mobs that have traits down its own path. Both paths may print a power line first
 * and, when detailed stats are on, stat, size, limb and appearance lines. Factors are printed as
 * percentages with one decimal, and limb lines depend on which model class the entity's renderer
 * uses.
 */
package dev.belriria.diversemobstats.compat.jade;

import dev.belriria.diversemobstats.api.DiverseMobStatsApi;
import dev.belriria.diversemobstats.client.DiverseMobStatsClient;
import dev.belriria.diversemobstats.traits.MobStatManager;
import dev.belriria.diversemobstats.traits.MobTraits;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public final class MobStatsProvider implements IEntityComponentProvider {
    /**
     * Single shared instance that the plugin registers with Jade; the private constructor keeps it
     * the only one.
     */
    public static final MobStatsProvider INSTANCE = new MobStatsProvider();

    private MobStatsProvider() {
    }

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        boolean detailed = DiverseMobStatsClient.jadeEnabled();
        boolean power = DiverseMobStatsClient.powerEnabled();
        // With both flags off nothing is added; either flag on its own is enough to continue.
        if (!detailed && !power) {
            return;
        }

        Entity target = accessor.getEntity();
        if (!(target instanceof Mob mob)) {
            return;
        }
        // Horses are handled before the trait check, so they get lines even when MobTraits.has is
        // false for them.
        if (mob instanceof AbstractHorse horse) {
            appendHorse(tooltip, horse, detailed, power);
            return;
        }
        // Non-horse mobs without stored traits get no lines at all, not even a power rating.
        if (!MobTraits.has(mob)) {
            return;
        }
        if (power) {
            // The power line is added first so it stays at the top; with only power on, it is the
            // single line shown.
            appendPower(tooltip, MobStatManager.powerRating(mob), MobTraits.isSuper(mob));
        }
        if (!detailed) {
            return;
        }
        float health = MobTraits.health(mob);
        float damage = MobTraits.damage(mob);
        float speed = MobTraits.speed(mob);
        float overallSize = DiverseMobStatsApi.getEffectiveScale(mob);

        tooltip.add(Component.literal("Health: " + absolutePercent(health)));
        // Mobs without an attack damage attribute skip the melee line, although the damage factor
        // is still read above.
        if (mob.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            tooltip.add(Component.literal("Melee Damage: " + absolutePercent(damage)));
        }
        tooltip.add(Component.literal("Speed: " + absolutePercent(speed)));
        tooltip.add(Component.literal("Overall Size: " + absolutePercent(overallSize)));
        // Humanoid is checked before quadruped. A model that is neither gets no limb lines, and
        // excluded mobs get none whatever their model.
        if (!DiverseMobStatsApi.limbScalingExcluded(mob)) {
            if (usesHumanoidModel(mob)) {
                float armWidth = DiverseMobStatsApi.getArmWidthFactor(mob);
                float armLength = DiverseMobStatsApi.getArmLengthFactor(mob);
                float legLength = DiverseMobStatsApi.getLegLengthFactor(mob);
                float legWidth = DiverseMobStatsApi.getLegWidthFactor(mob);
                tooltip.add(Component.literal("Arm Width: " + absolutePercent(armWidth)));
                tooltip.add(Component.literal("Arm Length: " + absolutePercent(armLength)));
                tooltip.add(Component.literal("Leg Width: " + absolutePercent(legWidth)));
                tooltip.add(Component.literal("Leg Length: " + absolutePercent(legLength)));
            } else if (usesQuadrupedModel(mob)) {
                float legWidth = DiverseMobStatsApi.getQuadrupedLegWidthFactor(mob);
                float legLength = DiverseMobStatsApi.getQuadrupedLegLengthFactor(mob);
                tooltip.add(Component.literal("Leg Width: " + absolutePercent(legWidth)));
                tooltip.add(Component.literal("Leg Length: " + absolutePercent(legLength)));
            }
        }
        appendAppearance(tooltip, mob);
        if (MobTraits.isSuper(mob)) {
            tooltip.add(Component.literal("Super Variant"));
        }
    }

    private static void appendHorse(ITooltip tooltip, AbstractHorse horse, boolean detailed, boolean power) {
        if (power) {
            appendPower(tooltip, MobStatManager.horsePowerRating(horse), false);
        }
        if (!detailed) {
            return;
        }
        double health = horse.getAttributeValue(Attributes.MAX_HEALTH);
        double speed = horse.getAttributeValue(Attributes.MOVEMENT_SPEED);
        double jump = horse.getAttributeValue(Attributes.JUMP_STRENGTH);
        // Horse stats are shown relative to fixed reference values
        float healthPercent = (float) (health / 22.5);
        // Example: a horse with 30 max health gives 30 / 22.5 = 1.333, shown as 133.3%; speed and
        // jump are each divided the same way by their own constant.
        float speedPercent = (float) (speed / 0.225);
        float jumpPercent = (float) (jump / 0.7);
        float overallSize = DiverseMobStatsApi.getEffectiveScale(horse);
        float legLength = DiverseMobStatsApi.getLegLengthFactor(horse);
        float legWidth = DiverseMobStatsApi.getLegWidthFactor(horse);

        tooltip.add(Component.literal("Health: " + absolutePercent(healthPercent)));
        tooltip.add(Component.literal("Speed: " + absolutePercent(speedPercent)));
        tooltip.add(Component.literal("Jump Strength: " + absolutePercent(jumpPercent)));
        tooltip.add(Component.literal("Overall Size: " + absolutePercent(overallSize)));
        // The leg factors are read above even for excluded horses; the exclusion only hides these
        // two lines.
        if (!DiverseMobStatsApi.limbScalingExcluded(horse)) {
            tooltip.add(Component.literal("Leg Width: " + absolutePercent(legWidth)));
            tooltip.add(Component.literal("Leg Length: " + absolutePercent(legLength)));
        }
        appendAppearance(tooltip, horse);
    }

    private static void appendAppearance(ITooltip tooltip, Entity entity) {
        tooltip.add(Component.literal("Color Saturation: " + absolutePercent(DiverseMobStatsApi.getSaturationFactor(entity))));
        tooltip.add(Component.literal("Color Brightness: " + absolutePercent(DiverseMobStatsApi.getBrightnessFactor(entity))));
        // Warmth is a signed factor, and %+ always prints the sign, so 0.05 becomes +5.0% and
        // -0.02 becomes -2.0%.
        tooltip.add(Component.literal(String.format(Locale.ROOT, "Color Warmth: %+.1f%%", DiverseMobStatsApi.getWarmth(entity) * 100.0F)));
        tooltip.add(Component.literal(String.format(Locale.ROOT, "Hue Drift: %+.1f°", DiverseMobStatsApi.getHueDegrees(entity))));
    }

    private static void appendPower(ITooltip tooltip, float score, boolean superVariant) {
        // Super variants get an (S) suffix, and horses always pass false. A score of 12.34 prints
        // as Power: 12.3.
        tooltip.add(Component.literal(String.format(Locale.ROOT, superVariant ? "Power: %.1f (S)" : "Power: %.1f", score)));
    }

    // Formats a factor as a percentage, e.g. 1.25 -> "125.0%"
    private static String absolutePercent(float factor) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the player's locale. Values
        // round to one decimal, so 0.9996 shows as 100.0%.
        return String.format(Locale.ROOT, "%.1f%%", factor * 100.0F);
    }

    private static boolean usesQuadrupedModel(Entity entity) {
        // Renderer lookup goes through the live client dispatcher. Any RuntimeException it throws
        // is swallowed and treated as not quadruped, so the tooltip simply omits the limb lines.
        try {
            EntityRenderer<Entity, ?> renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
            return renderer instanceof LivingEntityRenderer<?, ?, ?> livingRenderer && livingRenderer.getModel() instanceof QuadrupedModel;
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    private static boolean usesHumanoidModel(Entity entity) {
        try {
            EntityRenderer<Entity, ?> renderer = Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
            // Same lookup as usesQuadrupedModel, but it tests for HumanoidModel. A failure yields
            // false, and appendTooltip then falls through to the quadruped check.
            return renderer instanceof LivingEntityRenderer<?, ?, ?> livingRenderer && livingRenderer.getModel() instanceof HumanoidModel;
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    @Override
    public Identifier getUid() {
        // Returns the plugin's STATS identifier, which Jade uses to identify this provider.
        return DiverseMobStatsJadePlugin.STATS;
    }
}
