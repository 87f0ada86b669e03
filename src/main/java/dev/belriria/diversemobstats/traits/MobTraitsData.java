/*
 * An immutable trait record: three stat values, a bit set of variant flags and an appearance id.
 * The CODEC form tolerates saves that lack flags or appearance, and the byte-level STREAM_CODEC is
 * used for client sync. The query methods test single bits of flags.
 */
package dev.belriria.diversemobstats.traits;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record MobTraitsData(float health, float damage, float speed, int flags, int appearance) {
    public static final int FLAG_SUPER_ZOMBIE = 1;
    public static final int FLAG_SUPER_SPIDER = 2;
    public static final int FLAG_SUPER_GENERIC = 4;
    public static final int FLAG_COSMETIC_ONLY = 8;

    /**
     * Saves without flags load as 0, and saves without appearance load as Integer.MIN_VALUE, which
     * MobTraits later replaces with a UUID-derived value.
     */
    public static final Codec<MobTraitsData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("health").forGetter(MobTraitsData::health),
            Codec.FLOAT.fieldOf("damage").forGetter(MobTraitsData::damage),
            Codec.FLOAT.fieldOf("speed").forGetter(MobTraitsData::speed),
            Codec.INT.optionalFieldOf("flags", 0).forGetter(MobTraitsData::flags),
            Codec.INT.optionalFieldOf("appearance", Integer.MIN_VALUE).forGetter(MobTraitsData::appearance)
    ).apply(i, MobTraitsData::new));

    /**
     * Decode must read the fields in exactly the order encode writes them: three floats, one byte,
     * one int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MobTraitsData> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public MobTraitsData decode(RegistryFriendlyByteBuf buf) {
                    return new MobTraitsData(
                            buf.readFloat(), buf.readFloat(), buf.readFloat(),
                            buf.readUnsignedByte(), buf.readInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, MobTraitsData data) {
                    buf.writeFloat(data.health());
                    buf.writeFloat(data.damage());
                    buf.writeFloat(data.speed());
                    // Only the low 8 bits of flags are sent; the four defined flags combine to at
                    // most 15, which fits.
                    buf.writeByte(data.flags() & 0xFF);
                    buf.writeInt(data.appearance());
                }
            };

    /**
     * No flags are set, so a record built here is not cosmetic-only and MobTraits.has reports true
     * for it.
     */
    public static MobTraitsData normal(float health, float damage, float speed, int appearance) {
        return new MobTraitsData(health, damage, speed, 0, appearance);
    }

    /** Appearance for a mob that has no gameplay modifiers. */
    public static MobTraitsData cosmeticOnly(int appearance) {
        // Stats are 1f, the same neutral values used when legacy attachments are missing.
        return new MobTraitsData(1f, 1f, 1f, FLAG_COSMETIC_ONLY, appearance);
    }

    public boolean superZombie() { return (flags & FLAG_SUPER_ZOMBIE) != 0; }
    public boolean superSpider() { return (flags & FLAG_SUPER_SPIDER) != 0; }
    public boolean superGeneric() { return (flags & FLAG_SUPER_GENERIC) != 0; }
    /**
     * The cosmetic-only bit does not count as a super variant.
     */
    public boolean superVariant() { return superZombie() || superSpider() || superGeneric(); }
    public boolean cosmeticOnly() { return (flags & FLAG_COSMETIC_ONLY) != 0; }

    public MobTraitsData withAppearance(int newAppearance) {
        return new MobTraitsData(health, damage, speed, flags, newAppearance);
    }
}
