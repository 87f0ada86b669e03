/*
 * Jade plugin entry point, found through the @WailaPlugin annotation. It registers nothing on the
 * common side and, on the client, attaches MobStatsProvider to every Mob entity. STATS is the
 * identifier that the provider reports as its uid.
 */
package dev.belriria.diversemobstats.compat.jade;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public final class DiverseMobStatsJadePlugin implements IWailaPlugin {
    public static final Identifier STATS = Identifier.fromNamespaceAndPath("diversemobstats", "mob_stats");

    @Override
    public void register(IWailaCommonRegistration registration) {
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerEntityComponent(MobStatsProvider.INSTANCE, Mob.class);
    }
}
