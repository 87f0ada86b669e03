// Stand-in for Minecraft's loot context: the parameters of one roll.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.util.context.ContextKey;

public final class LootContext {
    private final Map<ContextKey<?>, Object> parameters;

    public LootContext(Map<ContextKey<?>, Object> parameters) {
        this.parameters = parameters;
    }

    /** Null when the roll has no such parameter. */
    @SuppressWarnings("unchecked")
    public <T> T getOptionalParameter(ContextKey<T> key) {
        return (T) parameters.get(key);
    }
}
