// Stand-in for Minecraft's mob conversion parameters; the stand-in game sets none.
package net.minecraft.world.entity;

public record ConversionParams() {
}
