// Stand-in for Jade's runtime: registers the plugins the loader hands it, and builds the tooltip of
// the entity the player looks at from every provider registered for a class the entity is.
package snownee.jade;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class Jade implements IWailaCommonRegistration, IWailaClientRegistration, IPluginConfig {
    private static final Jade INSTANCE = new Jade();

    private final Map<IEntityComponentProvider, Class<? extends Entity>> providers = new LinkedHashMap<>();

    private Jade() {}

    public static void load(List<IWailaPlugin> plugins) {
        for (IWailaPlugin plugin : plugins) {
            plugin.register(INSTANCE);
            plugin.registerClient(INSTANCE);
        }
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        providers.put(provider, entityClass);
    }

    /** The tooltip lines for looking at the entity. */
    public static List<String> lookAt(Entity entity) {
        List<String> lines = new ArrayList<>();
        INSTANCE.providers.forEach((provider, entityClass) -> {
            if (entityClass.isInstance(entity)) provider.appendTooltip(line -> lines.add(line.getString()), () -> entity, INSTANCE);
        });
        return lines;
    }
}
