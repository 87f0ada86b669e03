/*
 * Builds and reads a single int that packs four signed color traits (saturation, brightness,
 * warmth, hue shift), one byte each, and turns it into tint multipliers or an ARGB color. Values
 * come from a truncated bell curve, from a UUID-seeded java.util.Random so one UUID always gives
 * the same result, or from two parents with small drift. Producers clamp each byte to -127..127
 * before pack, and readers go through signed and normalized, so every channel reads back as about
 * -1..1.
 */
package dev.belriria.diversemobstats.traits;

import java.util.Random;
import java.util.UUID;

import net.minecraft.util.RandomSource;

public final class MobAppearance {

    /**
     * Since clampByte never yields -128, no packed top byte is 0x80, so pack cannot return this
     * value.
     */
    public static final int NONE = Integer.MIN_VALUE;

    private MobAppearance () { /* util */ }

    public static int random (RandomSource random) {
        return pack(
                bellByte(random), // saturation
                bellByte(random), // brightness
                bellByte(random), // warmth
                bellByte(random)  // hue shift
        );
    }

    public static int deterministic (UUID uuid) {
        // Folds both UUID halves and a fixed constant into one seed; a java.util.Random with a
        // fixed seed repeats its sequence.
        long mixed = uuid.getMostSignificantBits()
                ^ Long.rotateLeft(uuid.getLeastSignificantBits(), 17)
                ^ 0x4D53434F4C4F525FL;
        Random random = new Random(mixed);

        return pack(
                bellByte(random), // saturation
                bellByte(random), // brightness
                bellByte(random), // warmth
                bellByte(random)  // hue shift
        );
    }

    /**
     * Each channel takes one parent's byte by coin flip, then drifts by at most 8 steps; a NONE
     * parent borrows the other's value.
     */
    public static int inherit (int parentA, int parentB, RandomSource random) {
        if (parentA == NONE && parentB == NONE) return random(random);

        if (parentA == NONE) parentA = parentB;
        if (parentB == NONE) parentB = parentA;

        return pack(
                mutate(random.nextBoolean() ? saturationRaw(parentA) : saturationRaw(parentB), random),
                mutate(random.nextBoolean() ? brightnessRaw(parentA) : brightnessRaw(parentB), random),
                mutate(random.nextBoolean() ? warmthRaw(parentA) : warmthRaw(parentB), random),
                mutate(random.nextBoolean() ? hueRaw(parentA) : hueRaw(parentB), random)
        );
    }

    /**
     * Raw 127 gives 1.20, raw -127 gives 0.80 and raw 0 gives 1.0; brightness spans ±0.08 the same
     * way.
     */
    public static float saturation (int packed) {
        return 1.0f + normalized(saturationRaw(packed)) * 0.20f;
    }

    public static float brightness (int packed) {
        return 1.0f + normalized(brightnessRaw(packed)) * 0.08f;
    }

    /**
     * Warmth and hue are offsets around 0, reaching ±0.06 and ±5 degrees at the byte extremes.
     */
    public static float warmth (int packed) {
        return normalized(warmthRaw(packed)) * 0.06f;
    }

    public static float hueDegrees (int packed) {
        return normalized(hueRaw(packed)) * 5.0f;
    }

    public static int tintArgb (int packed, float visualStrength) {
        if (packed == NONE) return 0xFFFFFFFF;

        // Strength is clamped to 0..2; zero, like NONE, yields plain opaque white.
        float strength = Math.max(0.0f, Math.min(2.0f, visualStrength));
        if (strength <= 0.0f) return 0xFFFFFFFF;

        float sat = normalized(saturationRaw(packed)) * 0.20f * strength;
        float bright = 1.0f + normalized(brightnessRaw(packed)) * 0.08f * strength;
        float warm = normalized(warmthRaw(packed)) * 0.06f * strength;
        // Hue here is the -1..1 value times strength, not the degrees from hueDegrees.
        float hue = normalized(hueRaw(packed)) * strength;

        // Saturation raises red and lowers blue, and green drops slightly for warmth in either
        // direction. Example: saturation raw 127, others 0, strength 1 gives r 1.17, g 0.97, b
        // 0.86.
        float r = 1.0f + sat * (0.85f + 0.25f * hue) + warm + 0.04f * hue;
        float g = 1.0f + sat * (-0.15f + 0.15f * hue) - Math.abs(warm) * 0.20f;
        float b = 1.0f + sat * (-0.70f - 0.25f * hue) - warm - 0.04f * hue;

        r *= bright;
        g *= bright;
        b *= bright;

        // Dividing all three by the largest keeps their ratio; the example becomes 1.0, 0.829,
        // 0.735, so channels 255, 211, 187.
        float max = Math.max(r, Math.max(g, b));
        if (max > 1.0f) {
            r /= max;
            g /= max;
            b /= max;
        }

        int red = channel(r);
        int green = channel(g);
        int blue = channel(b);

        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    public static int tintArgb (int packed) {
        return tintArgb(packed, 1.0f);
    }

    // -------------------------
    // Internals
    // -------------------------

    /** Small breed-only drift of an inherited channel. */
    private static int mutate (int value, RandomSource random) {
        // z lies in -2.5..2.5, so drift is -8..8; z 1.0 gives round(3.2) = 3.
        int mutation = Math.round((float) boundedGaussian(random) / 2.5f * 8.0f);
        return clampByte(value + mutation);
    }

    private static int bellByte (RandomSource random) {
        // z 1.0 maps to round(50.8) = 51; the ±2.5 ends map to ±127.
        return clampByte(Math.round((float) boundedGaussian(random) / 2.5f * 127.0f));
    }

    private static int bellByte (Random random) {
        return clampByte(Math.round((float) boundedGaussian(random) / 2.5f * 127.0f));
    }

    /**
     * Box–Muller sample redrawn until within ±2.5; flooring u1 avoids log(0).
     */
    private static double boundedGaussian (RandomSource random) {
        while (true) {
            double u1 = Math.max(1.0e-12, random.nextDouble());
            double u2 = random.nextDouble();
            double z = Math.sqrt(-2.0 * Math.log(u1)) * Math.cos(2.0 * Math.PI * u2);
            if (Math.abs(z) <= 2.5) return z;
        }
    }

    private static double boundedGaussian (Random random) {
        while (true) {
            double u1 = Math.max(1.0e-12, random.nextDouble());
            double u2 = random.nextDouble();
            double z = Math.sqrt(-2.0 * Math.log(u1)) * Math.cos(2.0 * Math.PI * u2);
            if (Math.abs(z) <= 2.5) return z;
        }
    }

    /**
     * Saturation is the lowest byte and hue the highest; masking stores negatives as two's
     * complement bytes.
     */
    private static int pack (int saturation, int brightness, int warmth, int hue) {
        return (saturation & 0xFF)
                | ((brightness & 0xFF) << 8)
                | ((warmth & 0xFF) << 16)
                | ((hue & 0xFF) << 24);
    }

    private static int saturationRaw (int packed) {
        return signed(packed);
    }

    private static int brightnessRaw (int packed) {
        return signed(packed >>> 8);
    }

    private static int warmthRaw (int packed) {
        return signed(packed >>> 16);
    }

    private static int hueRaw (int packed) {
        return signed(packed >>> 24);
    }

    private static int signed (int value) {
        int b = value & 0xFF;
        // Restores the sign, e.g. 200 becomes -56.
        return b >= 128 ? b - 256 : b;
    }

    private static float normalized (int raw) {
        return raw / 127.0f;
    }

    private static int clampByte (int value) {
        return Math.max(-127, Math.min(127, value));
    }

    private static int channel (float multiplier) {
        // Rounds a multiplier to a 0..255 channel, clamping out-of-range results.
        return Math.max(0, Math.min(255, Math.round(multiplier * 255.0f)));
    }
}
