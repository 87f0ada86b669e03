// Stand-in for Minecraft's attributes, with vanilla defaults and ranges.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

/**
 * Each constant is a plain Attribute value in this stub, unlike Minecraft, where each is a
 * registered Holder<Attribute>.
 */
public final class Attributes {
    public static final Attribute MAX_HEALTH = create("max_health", 20, 1, 1024);
    public static final Attribute ATTACK_DAMAGE = create("attack_damage", 2, 0, 2048);
    public static final Attribute MOVEMENT_SPEED = create("movement_speed", 0.7, 0, 1024);
    public static final Attribute FLYING_SPEED = create("flying_speed", 0.4, 0, 1024);
    public static final Attribute KNOCKBACK_RESISTANCE = create("knockback_resistance", 0, 0, 1);
    public static final Attribute SCALE = create("scale", 1, 0.0625, 16);
    public static final Attribute JUMP_STRENGTH = create("jump_strength", 0.42, 0, 32);

    private Attributes() {}

    private static Attribute create(String path, double defaultValue, double min, double max) {
        return new Attribute(Identifier.withDefaultNamespace(path), defaultValue, min, max);
    }
}
