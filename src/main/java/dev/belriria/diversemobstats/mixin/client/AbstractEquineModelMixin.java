/*
 * Stretches and thickens all four horse-family leg parts after vanilla setupAnim has posed them.
 * It uses the leg factors that LivingEntityRendererMixin stored on the render state from speed and
 * jump strength.
 */
package dev.belriria.diversemobstats.mixin.client;

import dev.belriria.diversemobstats.client.DmsRenderState;

import net.minecraft.client.model.animal.equine.AbstractEquineModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EquineRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractEquineModel.class)
public abstract class AbstractEquineModelMixin {

    @Shadow @Final protected ModelPart leftFrontLeg;
    @Shadow @Final protected ModelPart rightFrontLeg;
    @Shadow @Final protected ModelPart leftHindLeg;
    @Shadow @Final protected ModelPart rightHindLeg;

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void diversemobstats$scaleHorseLegs(final EquineRenderState state, final CallbackInfo ci) {
        // The cast holds because LivingEntityRenderStateMixin makes every LivingEntityRenderState
        // implement DmsRenderState.
        final DmsRenderState dms = (DmsRenderState) state;
        final float length = dms.diversemobstats$getLegLength();
        final float width = dms.diversemobstats$getLegWidth();
        // Width goes to x and z, length to y. For example, a horse at top speed gets length 1.04,
        // so a yScale of 1.0 becomes 1.04.
        scale(this.leftFrontLeg, width, length, width);
        scale(this.rightFrontLeg, width, length, width);
        scale(this.leftHindLeg, width, length, width);
        scale(this.rightHindLeg, width, length, width);
    }

    /**
     * Multiplies rather than assigns, so the factor stacks on whatever scale the part already
     * holds after setupAnim.
     */
    private static void scale(final ModelPart part, final float x, final float y, final float z) {
        part.xScale *= x;
        part.yScale *= y;
        part.zScale *= z;
    }
}
