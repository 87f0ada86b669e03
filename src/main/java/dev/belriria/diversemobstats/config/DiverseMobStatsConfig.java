/*
 * Keeps the mod's server settings in static fields and syncs them with one properties file. load
 * resets the defaults, reads and clamps each key, orders the min/max pairs and rebuilds the
 * per-species super rule map, then saves so the file matches memory. Getters return the fields
 * directly. Setters change one value and call save, which rewrites every key. resetDefaults runs
 * only inside load, so until load is called the fields hold Java zero values and the rule map is
 * empty.
 */
package dev.belriria.diversemobstats.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Static holder for the server configuration, backed by a properties file in the Fabric config
 * directory. Every setter writes the whole file straight away and throws UncheckedIOException when
 * it cannot.
 */
public final class DiverseMobStatsConfig {
    /**
     * Resolved once, when the class is initialized; load and save both use this single file.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("diversemobstats.properties");

    private static boolean jadeEnabled;
    private static boolean powerEnabled;
    private static float superDefaultChance;
    private static float superHealthMin;
    private static float superHealthMax;
    private static float superDamageMin;
    private static float superDamageMax;
    private static float superMaxSlowdown;
    private static float yieldSizeStepPercent;
    private static boolean yieldMeat;
    private static boolean yieldWool;
    private static boolean yieldFeathers;
    private static boolean yieldHide;
    private static float colorVariationStrength;
    private static boolean surfaceNightStatBias;
    private static float surfaceNightMaxBias;
    private static float surfaceNightSuperChanceBoost;

    /**
     * Per-species super setting: whether the species can be super and its chance. parseSuperRules
     * and setSuperRule clamp the chance to 0..1.
     */
    public record SuperRule(boolean enabled, float chance) {}

    // Insertion-ordered so the config file and generated defaults are stable.
    private static final Map<String, SuperRule> SUPER_RULES = new LinkedHashMap<>();

    private DiverseMobStatsConfig() {}

    /**
     * The map is cleared first so rules from an earlier load do not survive a reload. The spider
     * default is disabled, so superSpidersEnabled reports false until it is configured.
     */
    private static void resetDefaults() {
        jadeEnabled = false;
        powerEnabled = true;
        superDefaultChance = 0.05F;
        superHealthMin = 1.15F;
        superHealthMax = 1.30F;
        superDamageMin = 1.15F;
        superDamageMax = 1.30F;
        superMaxSlowdown = 0.10F;
        yieldSizeStepPercent = 7.5F;
        yieldMeat = true;
        yieldWool = false;
        yieldFeathers = false;
        yieldHide = false;
        colorVariationStrength = 1.0F;
        surfaceNightStatBias = true;
        surfaceNightMaxBias = 0.60F;
        surfaceNightSuperChanceBoost = 0.01F;
        SUPER_RULES.clear();
        SUPER_RULES.put("minecraft:zombie", new SuperRule(true, 0.05F));
        SUPER_RULES.put("minecraft:spider", new SuperRule(false, 0.05F));
    }

    /**
     * Defaults are reset first so that keys absent from the file keep their default values. The
     * file is then saved back, so missing keys and clamped values are written out. A file that
     * cannot be read is left as it is, and one that cannot be written keeps its old contents.
     */
    public static void load() {
        resetDefaults();
        if (!Files.exists(PATH)) {
            // A missing file is created from the defaults. A write failure is ignored, so startup
            // goes on with the defaults in memory.
            try { save(); } catch (UncheckedIOException ignored) {}
            return;
        }
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(PATH)) {
            p.load(in);
            jadeEnabled = bool(p, "jadeIntegration", false);
            powerEnabled = bool(p, "jadePowerDisplay", true);
            superDefaultChance = chance(p, "superDefaultChance", 0.05F);
            superHealthMin = positive(p, "superHealthMin", 1.15F);
            superHealthMax = positive(p, "superHealthMax", 1.30F);
            superDamageMin = positive(p, "superDamageMin", 1.15F);
            superDamageMax = positive(p, "superDamageMax", 1.30F);
            // Capped below 1, so a configured 1.5 becomes 0.95 and a negative value becomes 0.
            superMaxSlowdown = clamp(number(p, "superMaxSlowdown", 0.10F), 0, 0.95F);
            // Runs after positive has floored each bound at 0.01. A reversed pair such as min 1.4
            // and max 1.2 is swapped to 1.2 and 1.4, so min never exceeds max.
            if (superHealthMax < superHealthMin) { float v = superHealthMin; superHealthMin = superHealthMax; superHealthMax = v; }
            if (superDamageMax < superDamageMin) { float v = superDamageMin; superDamageMin = superDamageMax; superDamageMax = v; }
            // The floor keeps the step above zero. yieldSizeStep divides this by 100, so 7.5
            // becomes 0.075.
            yieldSizeStepPercent = Math.max(0.1F, number(p, "yieldSizeStepPercent", 7.5F));
            yieldMeat = bool(p, "yieldMeat", true);
            yieldWool = bool(p, "yieldWool", false);
            yieldFeathers = bool(p, "yieldFeathers", false);
            yieldHide = bool(p, "yieldHide", false);
            colorVariationStrength = clamp(number(p, "colorVariationStrength", 1.0F), 0, 2);
            surfaceNightStatBias = bool(p, "surfaceNightStatBias", true);
            surfaceNightMaxBias = clamp(number(p, "surfaceNightMaxBias", 0.60F), 0, 2.5F);
            surfaceNightSuperChanceBoost = clamp(number(p, "surfaceNightSuperChanceBoost", 0.01F), 0, 1);

            String rules = p.getProperty("superSpeciesRules");
            if (rules != null && !rules.isBlank()) {
                // An explicitly configured list replaces the default species rules.
                SUPER_RULES.clear();
                parseSuperRules(rules);
                // Needs superDefaultChance to have been read already, because a zombie or spider
                // left out of the custom list takes that chance.
                SUPER_RULES.putIfAbsent("minecraft:zombie", new SuperRule(true, superDefaultChance));
                SUPER_RULES.putIfAbsent("minecraft:spider", new SuperRule(false, superDefaultChance));
            } else {
                // Older files have no superSpeciesRules; fall back to the legacy superSpiders flag.
                boolean legacySpider = bool(p, "superSpiders", false);
                // Only the spider rule is replaced, and its chance is fixed at 0.05 rather than
                // superDefaultChance. The zombie rule from resetDefaults stays as it is.
                SUPER_RULES.put("minecraft:spider", new SuperRule(legacySpider, 0.05F));
            }
        } catch (IOException ignored) {
            // A read failure also discards any values that were parsed before it, and the file is
            // not overwritten with those defaults.
            resetDefaults();
            return;
        }
        // After a successful read the file is rewritten with the clamped values, the encoded rule
        // list and the derived superSpiders flag.
        try { save(); } catch (UncheckedIOException ignored) {}
    }

    /**
     * Builds every key from the current fields and creates the config directory if needed before
     * overwriting the file. An IOException is wrapped as UncheckedIOException. load swallows it,
     * but the setters pass it to their caller after the in-memory value has already changed.
     */
    public static void save() {
        Properties p = new Properties();
        p.setProperty("jadeIntegration", Boolean.toString(jadeEnabled));
        p.setProperty("jadePowerDisplay", Boolean.toString(powerEnabled));
        p.setProperty("superDefaultChance", Float.toString(superDefaultChance));
        p.setProperty("superHealthMin", Float.toString(superHealthMin));
        p.setProperty("superHealthMax", Float.toString(superHealthMax));
        p.setProperty("superDamageMin", Float.toString(superDamageMin));
        p.setProperty("superDamageMax", Float.toString(superDamageMax));
        p.setProperty("superMaxSlowdown", Float.toString(superMaxSlowdown));
        p.setProperty("superSpeciesRules", encodeSuperRules());
        // Derived from the spider rule rather than stored separately. On load it is read only when
        // superSpeciesRules is blank.
        p.setProperty("superSpiders", Boolean.toString(superSpidersEnabled()));
        p.setProperty("yieldSizeStepPercent", Float.toString(yieldSizeStepPercent));
        p.setProperty("yieldMeat", Boolean.toString(yieldMeat));
        p.setProperty("yieldWool", Boolean.toString(yieldWool));
        p.setProperty("yieldFeathers", Boolean.toString(yieldFeathers));
        p.setProperty("yieldHide", Boolean.toString(yieldHide));
        p.setProperty("colorVariationStrength", Float.toString(colorVariationStrength));
        p.setProperty("surfaceNightStatBias", Boolean.toString(surfaceNightStatBias));
        p.setProperty("surfaceNightMaxBias", Float.toString(surfaceNightMaxBias));
        p.setProperty("surfaceNightSuperChanceBoost", Float.toString(surfaceNightSuperChanceBoost));
        try {
            Files.createDirectories(PATH.getParent());
            try (OutputStream out = Files.newOutputStream(PATH)) {
                // The header line records the rule syntax for anyone editing the file by hand.
                p.store(out, "Diverse Mob Stats server configuration. superSpeciesRules syntax: entity_id|enabled|chance;entity_id|enabled|chance");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Parses a list such as "minecraft:cow|true|0.2; minecraft:pig|yes". The cow becomes enabled
     * with chance 0.2. The pig is disabled, because parseBoolean("yes") is false, and takes
     * superDefaultChance. Entries with fewer than two fields or a blank id are skipped, an
     * unparseable chance keeps the default, and a later duplicate id overwrites an earlier one.
     */
    private static void parseSuperRules(String raw) {
        for (String entry : raw.split(";")) {
            String value = entry.trim();
            if (value.isEmpty()) continue;
            // The pipe is escaped because split takes a regex, in which a bare | means
            // alternation.
            String[] parts = value.split("\\|");
            if (parts.length < 2) continue;
            String id = parts[0].trim();
            if (id.isEmpty()) continue;
            boolean enabled = Boolean.parseBoolean(parts[1].trim());
            float chance = superDefaultChance;
            if (parts.length >= 3) {
                try { chance = clamp(Float.parseFloat(parts[2].trim()), 0, 1); }
                catch (NumberFormatException ignored) {}
            }
            SUPER_RULES.put(id, new SuperRule(enabled, chance));
        }
    }

    /**
     * Inverse of parseSuperRules, written in map insertion order, for example
     * "minecraft:zombie|true|0.05;minecraft:spider|false|0.05". An empty map gives an empty
     * string.
     */
    private static String encodeSuperRules() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, SuperRule> entry : SUPER_RULES.entrySet()) {
            if (!out.isEmpty()) out.append(';');
            out.append(entry.getKey()).append('|').append(entry.getValue().enabled())
                .append('|').append(entry.getValue().chance());
        }
        return out.toString();
    }

    /**
     * A configured rule wins. Otherwise the caller's datapackCandidate decides whether the species
     * is enabled, and the chance is superDefaultChance.
     */
    public static SuperRule superRule(String id, boolean datapackCandidate) {
        SuperRule rule = SUPER_RULES.get(id);
        if (rule != null) return rule;
        return new SuperRule(datapackCandidate, superDefaultChance);
    }

    /**
     * Returns an unmodifiable snapshot, so callers cannot change the live map. The snapshot does
     * not promise insertion order.
     */
    public static Map<String, SuperRule> superRulesView() { return Map.copyOf(SUPER_RULES); }

    /**
     * The map is updated before save runs, so if the write throws, the new rule stays in memory
     * without reaching the file.
     */
    public static void setSuperRule(String id, boolean enabled, float chance) {
        SUPER_RULES.put(id, new SuperRule(enabled, clamp(chance, 0, 1)));
        save();
    }

    public static boolean jadeEnabled() { return jadeEnabled; }
    public static void setJadeEnabled(boolean value) { jadeEnabled = value; save(); }
    public static boolean powerEnabled() { return powerEnabled; }
    public static void setPowerEnabled(boolean value) { powerEnabled = value; save(); }
    /**
     * Reports false when no spider rule exists at all.
     */
    public static boolean superSpidersEnabled() { SuperRule r = SUPER_RULES.get("minecraft:spider"); return r != null && r.enabled(); }
    public static void setSuperSpidersEnabled(boolean value) {
        // Only the enabled flag changes and the existing chance is kept. With no spider rule yet,
        // the chance is superDefaultChance.
        SuperRule current = SUPER_RULES.getOrDefault("minecraft:spider", new SuperRule(false, superDefaultChance));
        SUPER_RULES.put("minecraft:spider", new SuperRule(value, current.chance()));
        save();
    }
    public static float superDefaultChance() { return superDefaultChance; }
    public static float superHealthMin() { return superHealthMin; }
    public static float superHealthMax() { return superHealthMax; }
    public static float superDamageMin() { return superDamageMin; }
    public static float superDamageMax() { return superDamageMax; }
    public static float superMaxSlowdown() { return superMaxSlowdown; }
    public static float yieldSizeStepPercent() { return yieldSizeStepPercent; }
    /**
     * Turns the percentage into a fraction.
     */
    public static float yieldSizeStep() { return yieldSizeStepPercent / 100; }
    public static boolean yieldMeat() { return yieldMeat; }
    public static boolean yieldWool() { return yieldWool; }
    public static boolean yieldFeathers() { return yieldFeathers; }
    public static boolean yieldHide() { return yieldHide; }
    public static float colorVariationStrength() { return colorVariationStrength; }
    public static boolean surfaceNightStatBias() { return surfaceNightStatBias; }
    public static float surfaceNightMaxBias() { return surfaceNightMaxBias; }
    public static float surfaceNightSuperChanceBoost() { return surfaceNightSuperChanceBoost; }

    /**
     * Any value other than "true", ignoring case, reads as false, so a misspelt value turns off
     * even a flag whose default is true.
     */
    private static boolean bool(Properties p, String key, boolean fallback) { return Boolean.parseBoolean(p.getProperty(key, Boolean.toString(fallback))); }
    /**
     * A malformed number falls back to the default instead of aborting the whole load.
     */
    private static float number(Properties p, String key, float fallback) { try { return Float.parseFloat(p.getProperty(key, Float.toString(fallback))); } catch (NumberFormatException e) { return fallback; } }
    /**
     * Floors the value at 0.01, so a zero or negative multiplier cannot be stored.
     */
    private static float positive(Properties p, String key, float f) { return Math.max(0.01F, number(p, key, f)); }
    private static float chance(Properties p, String key, float f) { return clamp(number(p, key, f), 0, 1); }
    private static float clamp(float v, float min, float max) { return Math.max(min, Math.min(max, v)); }
}
