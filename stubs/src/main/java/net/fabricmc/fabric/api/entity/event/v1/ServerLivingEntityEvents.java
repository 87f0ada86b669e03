// Stand-in for Fabric API's living entity events.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.entity.ConversionParams;
import net.minecraft.world.entity.Mob;

public final class ServerLivingEntityEvents {
    /** A mob converted into a new one, before the new one enters the level. */
    public static final Event<MobConversion> MOB_CONVERSION = EventFactory.createArrayBacked(MobConversion.class, listeners -> (previous, converted, context) -> {
        for (MobConversion listener : listeners) listener.onConversion(previous, converted, context);
    });

    private ServerLivingEntityEvents() {}

    @FunctionalInterface
    public interface MobConversion {
        void onConversion(Mob previous, Mob converted, ConversionParams context);
    }
}
