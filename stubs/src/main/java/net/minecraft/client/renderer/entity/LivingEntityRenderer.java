// Stand-in for Minecraft's living entity renderer: its model, posed with the frame's state, and
// the model tint (white, as vanilla gives it).
package net.minecraft.client.renderer.entity;

import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> {
    protected final M model;
    private final Supplier<S> stateFactory;
    private int lastModelTint;

    public LivingEntityRenderer(M model, Supplier<S> stateFactory) {
        this.model = model;
        this.stateFactory = stateFactory;
    }

    public M getModel() {
        return model;
    }

    @Override
    public S createRenderState() {
        return stateFactory.get();
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        state.isBaby = entity.isBaby();
    }

    protected int getModelTint(S state) {
        return -1;
    }

    @Override
    protected void submit(S state) {
        model.setupAnim(state);
        lastModelTint = getModelTint(state);
    }

    /** The tint the last frame drew the model with. */
    public int getLastModelTint() {
        return lastModelTint;
    }
}
