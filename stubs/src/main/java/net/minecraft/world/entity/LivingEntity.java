// Stand-in for Minecraft's living entity: the type's attributes, health, age, voice pitch and
// death with its drops.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private float health;
    private boolean baby;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        type.defaultAttributes().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        health = getMaxHealth();
    }

    /** Null for an attribute this kind of entity does not have. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.get(attribute).getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(getMaxHealth(), health));
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    /** The pitch this entity's sounds are played at. */
    public float getVoicePitch() {
        // A fixed 1.5 or 1.0, unlike Minecraft, which also adds a random spread of up to 0.2
        // either way.
        return isBaby() ? 1.5F : 1.0F;
    }

    /** Rolls the type's drops, leaves them in the level as item entities, and removes the entity. */
    public void die(DamageSource source) {
        if (level() instanceof ServerLevel server) {
            LootContext context = new LootContext(Map.of(LootContextParams.THIS_ENTITY, this, LootContextParams.DAMAGE_SOURCE, source));
            for (ItemStack stack : getType().getDefaultLootTable().getRandomItems(context, getRandom())) {
                ItemEntity item = new ItemEntity(server, stack);
                item.setPos(getX(), getY(), getZ());
                server.addFreshEntity(item);
            }
        }
        // Removes the entity at once, where Minecraft lets the body lie through a death animation
        // first; Fabric's AFTER_DEATH is not fired here.
        discard();
    }

    @Override
    protected void addAdditionalSaveData(Map<String, Object> tag) {
        Map<String, Object> bases = new LinkedHashMap<>();
        // Saves only the base values, as a map from id to number, unlike Minecraft's list of
        // entries that also holds modifiers.
        attributes.forEach((attribute, instance) -> bases.put(attribute.id().toString(), instance.getBaseValue()));
        tag.put("attributes", bases);
        tag.put("Health", health);
        tag.put("IsBaby", baby);
    }

    /** A hand-written save may leave out any of these. */
    @Override
    protected void readAdditionalSaveData(Map<String, Object> tag) {
        Map<?, ?> bases = (Map<?, ?>) tag.getOrDefault("attributes", Map.of());
        attributes.forEach((attribute, instance) -> {
            if (bases.get(attribute.id().toString()) instanceof Number base) instance.setBaseValue(base.doubleValue());
        });
        baby = Boolean.TRUE.equals(tag.get("IsBaby"));
        if (tag.get("Health") instanceof Number saved) setHealth(saved.floatValue());
    }
}
