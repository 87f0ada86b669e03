// Stand-in for Minecraft's four-legged model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class QuadrupedModel<S extends LivingEntityRenderState> extends EntityModel<S> {
    protected final ModelPart rightHindLeg = part();
    protected final ModelPart leftHindLeg = part();
    protected final ModelPart rightFrontLeg = part();
    protected final ModelPart leftFrontLeg = part();

    @Override
    public void setupAnim(S state) {
        // The stand-in has no poses beyond the reset.
        super.setupAnim(state);
    }
}
