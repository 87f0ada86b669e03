// Stand-in for Jade's view of the entity the player looks at.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityAccessor {
    Entity getEntity();
}
