// Stand-in for Minecraft's entity renderer: a fresh render state each frame, filled from the
// entity, then submitted.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    public abstract S createRenderState();

    public abstract void extractRenderState(T entity, S state, float partialTick);

    protected void submit(S state) {
    }

    public final void draw(T entity, float partialTick) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        submit(state);
    }
}
