package dev.belriria.diversemobstats.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Scales only the voice pitch by the mob's size: larger mobs sound deeper, smaller ones higher.
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    // Non-mobs and mobs with a non-positive scale keep the vanilla pitch.
    @Inject(method = "getVoicePitch", at = @At("RETURN"), cancellable = true)
    private void diversemobstats$scaleVoicePitch(CallbackInfoReturnable<Float> cir) {
        // Only Mob instances are rescaled; players and other living entities keep the vanilla
        // pitch.
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self instanceof Mob)) {
            return;
        }
        double scale = self.getAttributeValue(Attributes.SCALE);
        if (scale <= 0) {
            return;
        }
        // pitch = 1.0 - 0.25 * tanh((scale - 1.0) * 6.0)
        // evenly distributed around 1.0. Hard cap [0.75, 1.25].
        float factor = (float) (1.0 - 0.25 * Math.tanh((scale - 1.0) * 6.0));
        // tanh keeps the factor within [0.75, 1.25], so this clamp only catches float rounding.
        // Example: scale 1.1 gives tanh(0.6) ≈ 0.537, factor ≈ 0.866.
        factor = Math.max(0.75F, Math.min(1.25F, factor));
        // Multiplies the vanilla result rather than replacing it.
        cir.setReturnValue(cir.getReturnValue() * factor);
    }

}
