// Stand-in for Minecraft's server level: its entities, ENTITY_LOAD for each one that enters, and
// saving and loading an entity as a chunk unloading and loading does.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, DimensionType dimensionType, int surfaceY) {
        super(dimensionType, surfaceY);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    /** Saves the entity and takes it out of the level. */
    public Map<String, Object> unload(Entity entity) {
        Map<String, Object> tag = entity.save();
        removeEntity(entity);
        return tag;
    }

    /** Creates a new entity from a save and adds it to the level. */
    public Entity load(Map<String, Object> tag) {
        Entity entity = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse((String) tag.get("id"))).create(this);
        entity.load(tag);
        addFreshEntity(entity);
        return entity;
    }
}
