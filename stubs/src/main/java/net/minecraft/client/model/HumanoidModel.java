// Stand-in for Minecraft's humanoid model.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
    public final ModelPart rightArm = part();
    public final ModelPart leftArm = part();
    public final ModelPart rightLeg = part();
    public final ModelPart leftLeg = part();

    @Override
    public void setupAnim(T state) {
        // The stand-in has no poses beyond the reset.
        super.setupAnim(state);
    }
}
