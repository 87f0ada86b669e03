// Stand-in for Minecraft's items: those the stand-in mobs drop.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

/**
 * Items here are unregistered records, unlike Minecraft, which registers each Item in its item
 * registry.
 */
public final class Items {
    public static final Item BEEF = item("beef");
    public static final Item LEATHER = item("leather");
    public static final Item MUTTON = item("mutton");
    public static final Item WHITE_WOOL = item("white_wool");
    public static final Item CHICKEN = item("chicken");
    public static final Item FEATHER = item("feather");
    public static final Item ROTTEN_FLESH = item("rotten_flesh");
    public static final Item STRING = item("string");

    private Items() {}

    private static Item item(String path) {
        return new Item(Identifier.withDefaultNamespace(path), 64);
    }
}
