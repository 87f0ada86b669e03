// Stand-in for Minecraft's entity: type, level, position, UUID, random, Fabric's attachments and
// the save form (a map, as a chunk holds it).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private double x;
    private double y;
    private double z;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tag.contains(BuiltInRegistries.ENTITY_TYPE.getKey(type));
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }

    public void discard() {
        // Leaves no removed flag on the entity, unlike Minecraft, which marks it as removed; only
        // a ServerLevel is told to drop it.
        if (level instanceof ServerLevel server) server.removeEntity(this);
    }

    public boolean hasAttached(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        return (A) attachments.get(type);
    }

    public <A> A getAttachedOrElse(AttachmentType<A> type, A fallback) {
        A value = getAttached(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }

    public <A> A removeAttached(AttachmentType<A> type) {
        return setAttached(type, null);
    }

    /** Id, UUID, position, persistent attachments through their codecs, and the subclass's data. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, Object> save() {
        // A plain map takes the place of Minecraft's CompoundTag.
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        // The UUID is written as a string, unlike Minecraft's save, which stores it as four ints.
        tag.put("UUID", uuid.toString());
        tag.put("Pos", List.of(x, y, z));
        Map<String, Object> saved = new LinkedHashMap<>();
        attachments.forEach((attachment, value) -> {
            if (attachment.persistenceCodec() != null) {
                saved.put(attachment.identifier().toString(), ((AttachmentType) attachment).persistenceCodec().encode(value));
            }
        });
        tag.put("attachments", saved);
        addAdditionalSaveData(tag);
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void load(Map<String, Object> tag) {
        uuid = UUID.fromString((String) tag.get("UUID"));
        List<Number> pos = (List<Number>) tag.get("Pos");
        setPos(pos.get(0).doubleValue(), pos.get(1).doubleValue(), pos.get(2).doubleValue());
        ((Map<String, Object>) tag.getOrDefault("attachments", Map.of())).forEach((id, value) -> {
            AttachmentType<?> attachment = AttachmentRegistry.get(Identifier.parse(id));
            if (attachment != null && attachment.persistenceCodec() != null) {
                attachments.put(attachment, attachment.persistenceCodec().decode(value));
            }
        });
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(Map<String, Object> tag) {
    }

    protected void readAdditionalSaveData(Map<String, Object> tag) {
    }
}
