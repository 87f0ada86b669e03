// Stand-in for Minecraft's item: an id and a maximum stack size.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public record Item(Identifier id, int maxStackSize) {
}
