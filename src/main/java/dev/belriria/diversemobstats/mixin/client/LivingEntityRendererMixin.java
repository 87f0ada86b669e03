package dev.belriria.diversemobstats.mixin.client;

import dev.belriria.diversemobstats.api.DiverseMobStatsApi;
import dev.belriria.diversemobstats.client.DiverseMobStatsClient;
import dev.belriria.diversemobstats.client.DmsRenderState;
import dev.belriria.diversemobstats.traits.MobAppearance;
import dev.belriria.diversemobstats.traits.MobTraits;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Copies the mob's traits into the render state every frame:
//   · humanoid: arm/leg width + length → HumanoidModel
//   · quadruped: leg width + length → QuadrupedModel
//   · horses: speed → leg length, jump → leg width
//   · all mobs: color phenotype → tint
// Always resets to neutral first (the state object is reused between entities). Scaling itself is per-model.
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    /**
     * Runs at TAIL so vanilla has finished filling the state before these fields are written.
     */
    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void diversemobstats$copyBodyTraitScales(final LivingEntity entity, final LivingEntityRenderState state,
                                                     final float partialTicks, final CallbackInfo ci) {
        final DmsRenderState dms = (DmsRenderState) state;
        // Without this reset, a non-mob or excluded mob would inherit the previous entity's scales
        // and tint.
        dms.diversemobstats$setArmWidth(1.0F);
        dms.diversemobstats$setArmLength(1.0F);
        dms.diversemobstats$setLegLength(1.0F);
        dms.diversemobstats$setLegWidth(1.0F);
        dms.diversemobstats$setColorTint(-1);

        // Non-mobs leave here with the neutral tint and proportions.
        if (!(entity instanceof Mob)) {
            return;
        }

        // Phenotype tint, multiplied in getModelTint below.
        dms.diversemobstats$setColorTint(MobAppearance.tintArgb(MobTraits.appearance(entity),
                DiverseMobStatsClient.colorVariationStrength()));

        // Excluded mobs still keep the phenotype tint set above.
        if (DiverseMobStatsApi.limbScalingExcluded(entity)) {
            return; // vanilla proportions
        }

        // Horse: ONLY speed → leg length, jump strength → leg width.
        if (entity instanceof AbstractHorse horse) {
            final double speed = horse.getAttributeValue(Attributes.MOVEMENT_SPEED);
            // speed 0.1125..0.3375 maps to -1..1
            final float speedNorm = clamp((float) ((speed - 0.225) / 0.1125), -1.0F, 1.0F);
            // Example: speed 0.3 gives norm ≈ 0.667, leg length ≈ 1.027. Values outside the range
            // are clamped, so the change never exceeds 4%.
            dms.diversemobstats$setLegLength(1.0F + speedNorm * 0.04F); // ±4%
    
            final double jump = horse.getAttributeValue(Attributes.JUMP_STRENGTH);
            // Jump 0.4..1.0 maps to -1..1. Example: jump 0.85 gives 0.5, width 1.015.
            final float jumpNorm = clamp((float) ((jump - 0.7) / 0.3), -1.0F, 1.0F);
            dms.diversemobstats$setLegWidth(1.0F + jumpNorm * 0.03F); // ±3%
            // Horses never reach the arm factors or the MobTraits check, so their arms stay at
            // 1.0.
            return;
        }

        // Without traits, arms also stay at 1.0.
        if (!MobTraits.has(entity)) {
            return; // no traits → vanilla proportions
        }

        // Arm width/length (render state → HumanoidModel) on top of the legs.
        dms.diversemobstats$setArmWidth(DiverseMobStatsApi.getArmWidthFactor(entity));
        // Arm factors are set for every model type, but only HumanoidModelMixin reads them.
        dms.diversemobstats$setArmLength(DiverseMobStatsApi.getArmLengthFactor(entity));
        // The renderer's model decides whether the quadruped or the humanoid leg factors apply.
        if (((LivingEntityRenderer<?, ?, ?>) (Object) this).getModel() instanceof QuadrupedModel) {
            dms.diversemobstats$setLegWidth(DiverseMobStatsApi.getQuadrupedLegWidthFactor(entity));
            dms.diversemobstats$setLegLength(DiverseMobStatsApi.getQuadrupedLegLengthFactor(entity));
        } else {
            dms.diversemobstats$setLegWidth(DiverseMobStatsApi.getLegWidthFactor(entity));
            dms.diversemobstats$setLegLength(DiverseMobStatsApi.getLegLengthFactor(entity));
        }
    }

    // Phenotype tint = MULTIPLY on the vanilla model tint. White (-1) = neutral.
    @Inject(method = "getModelTint", at = @At("RETURN"), cancellable = true)
    private void diversemobstats$applyColorPhenotype(final LivingEntityRenderState state,
            final CallbackInfoReturnable<Integer> cir) {
        final int dmsTint = ((DmsRenderState) state).diversemobstats$getColorTint();
        // Only exact -1 skips the multiply. Any other value, even near-white, changes the vanilla
        // tint.
        if (dmsTint == -1) {
            return; // neutral → vanilla
        }
        cir.setReturnValue(multiplyArgb(cir.getReturnValue(), dmsTint));
    }

    // Channel-wise ARGB multiply, alpha included.
    private static int multiplyArgb(final int a, final int b) {
        // Each channel becomes a*b/255 with integer division, e.g. 255·255/255 = 255 and
        // 128·128/255 = 64. A tint alpha below 255 lowers the model's alpha.
        final int aa = (a >>> 24 & 255) * (b >>> 24 & 255) / 255;
        final int ar = (a >>> 16 & 255) * (b >>> 16 & 255) / 255;
        final int ag = (a >>> 8 & 255) * (b >>> 8 & 255) / 255;
        final int ab = (a & 255) * (b & 255) / 255;
        return aa << 24 | ar << 16 | ag << 8 | ab;
    }

    private static float clamp(final float value, final float min, final float max) {
        return Math.max(min, Math.min(max, value));
    }

}
