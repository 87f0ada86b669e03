/*
 * Scales the four legs of quadruped models once vanilla setupAnim has posed them. The renderer
 * mixin picks its quadruped-specific leg factors only when its model is a QuadrupedModel. This
 * model therefore receives those factors rather than the humanoid ones.
 */
package dev.belriria.diversemobstats.mixin.client;

import dev.belriria.diversemobstats.client.DmsRenderState;

import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// All 4 leg parts get scaled by the multipliers LivingEntityRendererMixin set on the state.
@Mixin(QuadrupedModel.class)
public abstract class QuadrupedModelMixin {

    @Shadow @Final protected ModelPart rightHindLeg;
    @Shadow @Final protected ModelPart leftHindLeg;
    @Shadow @Final protected ModelPart rightFrontLeg;
    @Shadow @Final protected ModelPart leftFrontLeg;

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void diversemobstats$scaleQuadrupedLegs(final LivingEntityRenderState state, final CallbackInfo ci) {
        // Both factors read 1.0 for excluded mobs and for mobs without traits, because the
        // renderer resets them before returning early.
        final DmsRenderState dms = (DmsRenderState) state;
        final float width = dms.diversemobstats$getLegWidth();
        final float length = dms.diversemobstats$getLegLength();
        // Width scales x and z, length scales y. Width 0.9 and length 1.2 turn a unit-scale leg
        // into (0.9, 1.2, 0.9).
        scale(this.rightHindLeg, width, length, width);
        scale(this.leftHindLeg, width, length, width);
        scale(this.rightFrontLeg, width, length, width);
        scale(this.leftFrontLeg, width, length, width);
    }

    /**
     * Multiplying keeps any scale the part already has after setupAnim.
     */
    private static void scale(final ModelPart part, final float x, final float y, final float z) {
        part.xScale *= x;
        part.yScale *= y;
        part.zScale *= z;
    }
}
