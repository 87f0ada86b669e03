// Stand-in for Minecraft's damage source: what killed an entity, by name.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
}
