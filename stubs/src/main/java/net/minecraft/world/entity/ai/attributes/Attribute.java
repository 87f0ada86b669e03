// Stand-in for Minecraft's attribute: an id, a default and the range a value is clamped to.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record Attribute(Identifier id, double defaultValue, double min, double max) {
}
