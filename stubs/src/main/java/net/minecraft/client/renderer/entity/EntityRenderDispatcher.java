// Stand-in for Minecraft's entity render dispatcher: a renderer per entity type, and drawing one
// entity for a frame. The stand-in renderer draws nothing; it poses the model and takes the tint.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.animal.equine.AbstractEquineModel;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();

    public EntityRenderDispatcher() {
        renderers.put(EntityTypes.ZOMBIE, new LivingEntityRenderer<>(new HumanoidModel<>(), HumanoidRenderState::new));
        renderers.put(EntityTypes.DROWNED, new LivingEntityRenderer<>(new HumanoidModel<>(), HumanoidRenderState::new));
        renderers.put(EntityTypes.COW, new LivingEntityRenderer<>(new QuadrupedModel<>(), LivingEntityRenderState::new));
        renderers.put(EntityTypes.SHEEP, new LivingEntityRenderer<>(new QuadrupedModel<>(), LivingEntityRenderState::new));
        renderers.put(EntityTypes.HORSE, new LivingEntityRenderer<>(new AbstractEquineModel<>() {}, EquineRenderState::new));
        // Spider and chicken get an empty model with no parts in this stub, unlike the game's own
        // models for them.
        renderers.put(EntityTypes.SPIDER, new LivingEntityRenderer<>(new EntityModel<>() {}, LivingEntityRenderState::new));
        renderers.put(EntityTypes.CHICKEN, new LivingEntityRenderer<>(new EntityModel<>() {}, LivingEntityRenderState::new));
    }

    /** Null for a type the stand-in has no renderer for. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T, ?> getRenderer(T entity) {
        return (EntityRenderer<T, ?>) renderers.get(entity.getType());
    }

    public <T extends Entity> void render(T entity, float partialTick) {
        // For a type outside the seven registered above, getRenderer gives null and this line
        // throws NullPointerException, while the game has a renderer for every entity type.
        getRenderer(entity).draw(entity, partialTick);
    }
}
