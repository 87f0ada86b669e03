// Stand-in for Minecraft's horse model.
package net.minecraft.client.model.animal.equine;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EquineRenderState;

public abstract class AbstractEquineModel<T extends EquineRenderState> extends EntityModel<T> {
    protected final ModelPart leftFrontLeg = part();
    protected final ModelPart rightFrontLeg = part();
    protected final ModelPart leftHindLeg = part();
    protected final ModelPart rightHindLeg = part();

    @Override
    public void setupAnim(T state) {
        // The stand-in has no poses beyond the reset.
        super.setupAnim(state);
    }
}
