/*
 * Stores each mob's stat values, super-variant flags and appearance id in one entity attachment,
 * and converts the older five separate attachments into it. migrateLegacy and ensureAppearance
 * write the unified record. The read methods go through data(), which falls back to the legacy
 * attachments and then to a cosmetic-only default without storing anything. The set methods,
 * setAppearanceOnly and copy overwrite the record and remove any legacy attachments. An appearance
 * of Integer.MIN_VALUE means "not yet assigned" and is replaced by a value derived from the entity
 * UUID.
 */
package dev.belriria.diversemobstats.traits;

import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

/**
 * All DiverseMobStats data lives in one attachment that is persisted, synced
 * to clients and copied on death.
 */
public final class MobTraits {
    /**
     * MobTraitsData.CODEC is used for saving and STREAM_CODEC for syncing to every client;
     * copyOnDeath carries the record over when the entity is replaced on death.
     */
    public static final AttachmentType<MobTraitsData> DATA = AttachmentRegistry.create(
            Identifier.fromNamespaceAndPath("diversemobstats", "traits"),
            builder -> builder.persistent(MobTraitsData.CODEC)
                    .copyOnDeath()
                    .syncWith(MobTraitsData.STREAM_CODEC, AttachmentSyncPredicate.all()));

    /**
     * The legacy types are persisted only and never synced, so the client sees only DATA; they
     * stay registered so their saved values can be read for migration.
     */
    private static final AttachmentType<Float> LEGACY_HEALTH = legacyFloat("health");
    private static final AttachmentType<Float> LEGACY_DAMAGE = legacyFloat("damage");
    private static final AttachmentType<Float> LEGACY_SPEED = legacyFloat("speed");
    private static final AttachmentType<Boolean> LEGACY_SUPER_ZOMBIE = legacyBool("super_zombie");
    private static final AttachmentType<Boolean> LEGACY_SUPER_SPIDER = legacyBool("super_spider");

    private MobTraits() {}

    /** Calling this loads the class, which registers the attachments. */
    public static void bootstrap() {}

    /**
     * Registers a persisted float attachment under the diversemobstats namespace at the given
     * path.
     */
    private static AttachmentType<Float> legacyFloat(String path) {
        return AttachmentRegistry.create(Identifier.fromNamespaceAndPath("diversemobstats", path),
                builder -> builder.persistent(Codec.FLOAT));
    }

    private static AttachmentType<Boolean> legacyBool(String path) {
        return AttachmentRegistry.create(Identifier.fromNamespaceAndPath("diversemobstats", path),
                builder -> builder.persistent(Codec.BOOL));
    }

    /**
     * Converts the older split attachments into the unified payload. Returns
     * true when a legacy record was migrated.
     */
    public static boolean migrateLegacy(Entity entity) {
        // When the unified record already exists it wins: leftover legacy entries are dropped and
        // a missing appearance is filled in.
        if (entity.hasAttached(DATA)) {
            clearLegacy(entity);
            ensureAppearance(entity);
            return false;
        }
        // Migration needs all three of health, damage and speed; the two super flags are optional
        // and default to false.
        if (!hasLegacyCore(entity)) return false;

        int flags = 0;
        // For example, a stored super_zombie of true with no super_spider entry gives flags = 1.
        if (entity.getAttachedOrElse(LEGACY_SUPER_ZOMBIE, false)) flags |= MobTraitsData.FLAG_SUPER_ZOMBIE;
        if (entity.getAttachedOrElse(LEGACY_SUPER_SPIDER, false)) flags |= MobTraitsData.FLAG_SUPER_SPIDER;
        entity.setAttached(DATA, new MobTraitsData(
                entity.getAttachedOrElse(LEGACY_HEALTH, 1.0f),
                entity.getAttachedOrElse(LEGACY_DAMAGE, 1.0f),
                entity.getAttachedOrElse(LEGACY_SPEED, 1.0f),
                flags,
                MobAppearance.deterministic(entity.getUUID())));
        // Legacy entries are removed only after DATA is written, so a record is never left in
        // neither form.
        clearLegacy(entity);
        return true;
    }

    /**
     * Creates a cosmetic-only record when none exists, or replaces the MIN_VALUE sentinel; a
     * record that already has an appearance is left untouched.
     */
    public static void ensureAppearance(Entity entity) {
        MobTraitsData data = entity.getAttached(DATA);
        if (data == null) {
            entity.setAttached(DATA, MobTraitsData.cosmeticOnly(MobAppearance.deterministic(entity.getUUID())));
        } else if (data.appearance() == Integer.MIN_VALUE) {
            entity.setAttached(DATA, data.withAppearance(MobAppearance.deterministic(entity.getUUID())));
        }
    }

    private static boolean hasLegacyCore(Entity entity) {
        return entity.hasAttached(LEGACY_HEALTH)
                && entity.hasAttached(LEGACY_DAMAGE)
                && entity.hasAttached(LEGACY_SPEED);
    }

    private static void clearLegacy(Entity entity) {
        entity.removeAttached(LEGACY_HEALTH);
        entity.removeAttached(LEGACY_DAMAGE);
        entity.removeAttached(LEGACY_SPEED);
        entity.removeAttached(LEGACY_SUPER_ZOMBIE);
        entity.removeAttached(LEGACY_SUPER_SPIDER);
    }

    /**
     * Builds the same record migrateLegacy would, but leaves the entity unchanged; returns null
     * unless all three core values exist.
     */
    private static MobTraitsData legacyData(Entity entity) {
        if (!hasLegacyCore(entity)) return null;
        int flags = 0;
        if (entity.getAttachedOrElse(LEGACY_SUPER_ZOMBIE, false)) flags |= MobTraitsData.FLAG_SUPER_ZOMBIE;
        if (entity.getAttachedOrElse(LEGACY_SUPER_SPIDER, false)) flags |= MobTraitsData.FLAG_SUPER_SPIDER;
        return new MobTraitsData(
                entity.getAttachedOrElse(LEGACY_HEALTH, 1.0f),
                entity.getAttachedOrElse(LEGACY_DAMAGE, 1.0f),
                entity.getAttachedOrElse(LEGACY_SPEED, 1.0f),
                flags,
                MobAppearance.deterministic(entity.getUUID()));
    }

    /**
     * A cosmetic-only record counts as having no traits, and legacy attachments are not consulted
     * once any DATA record is present.
     */
    public static boolean has(Entity entity) {
        MobTraitsData data = entity.getAttached(DATA);
        if (data != null) return !data.cosmeticOnly();
        return hasLegacyCore(entity);
    }

    /**
     * Entities with nothing attached read as neutral 1.0 stats with only the cosmetic flag, so
     * every accessor below is non-null and reports no super variant.
     */
    public static MobTraitsData data(Entity entity) {
        MobTraitsData data = entity.getAttached(DATA);
        if (data != null) return data;
        MobTraitsData legacy = legacyData(entity);
        return legacy != null ? legacy : MobTraitsData.cosmeticOnly(MobAppearance.deterministic(entity.getUUID()));
    }

    public static float health(Entity entity) { return data(entity).health(); }

    public static float damage(Entity entity) { return data(entity).damage(); }

    public static float speed(Entity entity) { return data(entity).speed(); }

    public static int appearance(Entity entity) { return data(entity).appearance(); }

    public static boolean isSuperZombie(Entity entity) { return data(entity).superZombie(); }

    public static boolean isSuperSpider(Entity entity) { return data(entity).superSpider(); }

    public static boolean isSuperGeneric(Entity entity) { return data(entity).superGeneric(); }

    public static boolean isSuper(Entity entity) { return data(entity).superVariant(); }

    /**
     * Replaces every trait field, keeping the entity's existing appearance or
     * deriving one deterministically from the entity UUID.
     */
    public static void set(Entity entity, float health, float damage, float speed, boolean superZombie) {
        set(entity, health, damage, speed, superZombie, false, false, appearanceOrFresh(entity));
    }

    /** Same as above, with super spider support. */
    public static void set(Entity entity, float health, float damage, float speed,
            boolean superZombie, boolean superSpider) {
        set(entity, health, damage, speed, superZombie, superSpider, false, appearanceOrFresh(entity));
    }

    public static void set(Entity entity, float health, float damage, float speed,
            boolean superZombie, boolean superSpider, boolean superGeneric, int appearance) {
        // For example, superZombie and superGeneric both true give flags = 1 | 4 = 5; the cosmetic
        // flag is never set here, so has() becomes true.
        int flags = 0;
        if (superZombie) flags |= MobTraitsData.FLAG_SUPER_ZOMBIE;
        if (superSpider) flags |= MobTraitsData.FLAG_SUPER_SPIDER;
        if (superGeneric) flags |= MobTraitsData.FLAG_SUPER_GENERIC;
        entity.setAttached(DATA, new MobTraitsData(health, damage, speed, flags,
                appearance == Integer.MIN_VALUE ? MobAppearance.deterministic(entity.getUUID()) : appearance));
        // Clears the old split attachments so they are no longer saved next to the new record.
        clearLegacy(entity);
    }

    /** Cosmetic identity with neutral stats. */
    public static void setAppearanceOnly(Entity entity, int appearance) {
        entity.setAttached(DATA, MobTraitsData.cosmeticOnly(
                appearance == Integer.MIN_VALUE ? MobAppearance.deterministic(entity.getUUID()) : appearance));
        clearLegacy(entity);
    }

    /** Copies one complete trait state without recomputing or losing visual identity. */
    public static void copy(Entity from, Entity to) {
        // When the source has no real traits, the target keeps its own appearance (or gets one
        // from its own UUID) instead of receiving the source's.
        if (!has(from)) {
            ensureAppearance(to);
            return;
        }
        // data(from) may come from legacy attachments; those are written to the target in unified
        // form.
        MobTraitsData data = data(from);
        to.setAttached(DATA, data);
        clearLegacy(to);
    }

    /**
     * Returns the stored appearance unless it is missing or the MIN_VALUE sentinel; the fallback
     * depends only on the UUID, so it is the same on every call.
     */
    private static int appearanceOrFresh(Entity entity) {
        MobTraitsData data = entity.getAttached(DATA);
        if (data != null && data.appearance() != Integer.MIN_VALUE) return data.appearance();
        return MobAppearance.deterministic(entity.getUUID());
    }
}
