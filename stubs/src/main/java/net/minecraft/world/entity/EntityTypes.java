// Stand-in for Minecraft's entity types: the kinds the mod's jobs tell apart, with their vanilla
// attributes (and only those) and drops.
package net.minecraft.world.entity;

import static net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE;
import static net.minecraft.world.entity.ai.attributes.Attributes.JUMP_STRENGTH;
import static net.minecraft.world.entity.ai.attributes.Attributes.KNOCKBACK_RESISTANCE;
import static net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH;
import static net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED;
import static net.minecraft.world.entity.ai.attributes.Attributes.SCALE;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;

public final class EntityTypes {
    /**
     * Drops ignore looting and burning, and the spider's eye, the drowned's copper and cooked meat
     * are left out, unlike Minecraft's loot tables.
     */
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new,
            new LootTable().add(Items.ROTTEN_FLESH, 0, 2), MAX_HEALTH, 20.0, ATTACK_DAMAGE, 3.0, MOVEMENT_SPEED, 0.23);
    public static final EntityType<Monster> DROWNED = register("drowned", Monster::new,
            new LootTable().add(Items.ROTTEN_FLESH, 0, 2), MAX_HEALTH, 20.0, ATTACK_DAMAGE, 3.0, MOVEMENT_SPEED, 0.23);
    public static final EntityType<Monster> SPIDER = register("spider", Monster::new,
            new LootTable().add(Items.STRING, 0, 2), MAX_HEALTH, 16.0, ATTACK_DAMAGE, 2.0, MOVEMENT_SPEED, 0.3);
    public static final EntityType<Animal> COW = register("cow", Animal::new,
            new LootTable().add(Items.BEEF, 1, 3).add(Items.LEATHER, 0, 2), MAX_HEALTH, 10.0, MOVEMENT_SPEED, 0.2);
    public static final EntityType<Animal> SHEEP = register("sheep", Animal::new,
            new LootTable().add(Items.MUTTON, 1, 2).add(Items.WHITE_WOOL, 1, 1), MAX_HEALTH, 8.0, MOVEMENT_SPEED, 0.23);
    public static final EntityType<Animal> CHICKEN = register("chicken", Animal::new,
            new LootTable().add(Items.CHICKEN, 1, 1).add(Items.FEATHER, 0, 2), MAX_HEALTH, 4.0, MOVEMENT_SPEED, 0.25);
    public static final EntityType<Horse> HORSE = register("horse", Horse::new,
            new LootTable().add(Items.LEATHER, 0, 2), JUMP_STRENGTH, 0.7, MOVEMENT_SPEED, 0.225);
    public static final EntityType<ServerPlayer> PLAYER = register("player", null,
            new LootTable(), ATTACK_DAMAGE, 1.0, MOVEMENT_SPEED, 0.1);
    public static final EntityType<ItemEntity> ITEM = BuiltInRegistries.ENTITY_TYPE.register(
            Identifier.withDefaultNamespace("item"), new EntityType<>(null, Map.of(), new LootTable()));

    private EntityTypes() {}

    /** Every living kind has max health, knockback resistance, speed and scale; the pairs add or override. */
    private static <T extends Entity> EntityType<T> register(String path, EntityType.Factory<T> factory, LootTable loot, Object... pairs) {
        Map<Attribute, Double> attributes = new LinkedHashMap<>();
        attributes.put(MAX_HEALTH, MAX_HEALTH.defaultValue());
        attributes.put(KNOCKBACK_RESISTANCE, 0.0);
        attributes.put(MOVEMENT_SPEED, MOVEMENT_SPEED.defaultValue());
        attributes.put(SCALE, 1.0);
        for (int i = 0; i < pairs.length; i += 2) {
            attributes.put((Attribute) pairs[i], (Double) pairs[i + 1]);
        }
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(path), new EntityType<>(factory, attributes, loot));
    }
}
