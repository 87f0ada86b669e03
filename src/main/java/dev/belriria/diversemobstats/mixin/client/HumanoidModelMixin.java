/*
 * Applies per-mob arm and leg proportions to humanoid models. After vanilla setupAnim poses the
 * limbs, each arm and leg part is scaled by the width and length factors read from the render
 * state.
 */
package dev.belriria.diversemobstats.mixin.client;

import dev.belriria.diversemobstats.client.DmsRenderState;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin {

    @Shadow @Final public ModelPart leftArm;
    @Shadow @Final public ModelPart rightArm;
    @Shadow @Final public ModelPart leftLeg;
    @Shadow @Final public ModelPart rightLeg;

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void diversemobstats$scaleLimbs(final HumanoidRenderState state, final CallbackInfo ci) {
        // Works for any HumanoidRenderState because LivingEntityRenderStateMixin adds
        // DmsRenderState to the LivingEntityRenderState base type.
        final DmsRenderState dms = (DmsRenderState) state;
        final float armWidth = dms.diversemobstats$getArmWidth();
        final float armLength = dms.diversemobstats$getArmLength();
        // Width scales x and z, length scales y. With armWidth 1.1 and armLength 0.9, an arm at
        // scale 1.0 ends at (1.1, 0.9, 1.1).
        scale(this.leftArm, armWidth, armLength, armWidth);
        scale(this.rightArm, armWidth, armLength, armWidth);
        // The renderer fills these from the non-quadruped leg factors whenever its model is not a
        // QuadrupedModel.
        final float legWidth = dms.diversemobstats$getLegWidth();
        final float legLength = dms.diversemobstats$getLegLength();
        scale(this.leftLeg, legWidth, legLength, legWidth);
        scale(this.rightLeg, legWidth, legLength, legWidth);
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
