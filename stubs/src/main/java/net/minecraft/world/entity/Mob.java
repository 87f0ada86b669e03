// Stand-in for Minecraft's mob, with conversion into another type.
package net.minecraft.world.entity;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** Creates the new mob, fires MOB_CONVERSION, adds the new mob and removes this one. */
    public <T extends Mob> T convertTo(EntityType<T> type) {
        T converted = type.create(level());
        converted.setPos(getX(), getY(), getZ());
        converted.setBaby(isBaby());
        ServerLivingEntityEvents.MOB_CONVERSION.invoker().onConversion(this, converted, new ConversionParams());
        ((ServerLevel) level()).addFreshEntity(converted);
        discard();
        return converted;
    }
}
