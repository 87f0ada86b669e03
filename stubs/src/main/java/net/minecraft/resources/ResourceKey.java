// Stand-in for Minecraft's resource key: here only the keys of registries, by their id.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
