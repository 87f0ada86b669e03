// Stand-in for Minecraft's entity model: setupAnim first resets every part's pose, as the game
// does each frame.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
    private final List<ModelPart> parts = new ArrayList<>();

    protected ModelPart part() {
        ModelPart part = new ModelPart();
        parts.add(part);
        return part;
    }

    public void setupAnim(S state) {
        parts.forEach(ModelPart::resetPose);
    }
}
