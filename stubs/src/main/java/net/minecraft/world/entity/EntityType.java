// Stand-in for Minecraft's entity type: how to create one, its attributes and its loot table.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public final class EntityType<T extends Entity> {
    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final Factory<T> factory;
    private final Map<Attribute, Double> attributes;
    private final LootTable lootTable;

    public EntityType(Factory<T> factory, Map<Attribute, Double> attributes, LootTable lootTable) {
        this.factory = factory;
        this.attributes = attributes;
        this.lootTable = lootTable;
    }

    /**
     * Throws for a type made with no factory, such as the player, where Minecraft's create returns
     * null.
     */
    public T create(Level level) {
        return factory.create(this, level);
    }

    public Map<Attribute, Double> defaultAttributes() {
        return attributes;
    }

    public LootTable getDefaultLootTable() {
        return lootTable;
    }
}
