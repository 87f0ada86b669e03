/*
 * Checks loading of the config file: a missing file is written with every key, given keys are read
 * back, out-of-range or unreadable values are swapped, clamped or replaced by defaults and then
 * rewritten, and species rules are parsed with the zombie and spider rules kept.
 */
package dev.belriria.diversemobstats.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belriria.diversemobstats.Game;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @AfterEach
    void defaults() throws IOException {
        Game.config();
    }

    @Test
    void firstStartWritesEveryKeyAndLoadReadsItBack() throws IOException {
        Files.delete(Game.CONFIG);
        // Loading with no file present writes one holding the defaults.
        DiverseMobStatsConfig.load();
        String file = Files.readString(Game.CONFIG);
        for (String key : new String[] {"jadeIntegration=false", "jadePowerDisplay=true", "superDefaultChance=0.05",
                "superMaxSlowdown=0.1", "superSpiders=false", "yieldMeat=true", "yieldHide=false",
                "colorVariationStrength=1.0", "surfaceNightMaxBias=0.6", "surfaceNightSuperChanceBoost=0.01"}) {
            assertTrue(file.contains(key), key);
        }
        Game.config("jadeIntegration=true", "yieldSizeStepPercent=12.5", "yieldWool=true");
        assertTrue(DiverseMobStatsConfig.jadeEnabled());
        // The step is given in percent, so 12.5 reads back as 0.125; keys left out, such as the
        // species rules, are still written.
        assertEquals(0.125F, DiverseMobStatsConfig.yieldSizeStep(), 1e-6);
        assertTrue(DiverseMobStatsConfig.yieldWool());
        assertTrue(Files.readString(Game.CONFIG).contains("superSpeciesRules="));
    }

    @Test
    void loadSwapsClampsAndFallsBack() throws IOException {
        Game.config("superHealthMin=1.4", "superHealthMax=1.2", "superDamageMin=-3", "superDamageMax=0.005",
                "superMaxSlowdown=2", "superDefaultChance=abc", "colorVariationStrength=-1", "surfaceNightMaxBias=9",
                "surfaceNightSuperChanceBoost=1.5", "yieldSizeStepPercent=0", "jadePowerDisplay=yes");
        // A minimum above its maximum is swapped; damage bounds rise to 0.01; slowdown is capped
        // at 0.95, colour strength floored at 0, night bias capped at 2.5, chance boost at 1, and
        // step percent raised to 0.1; abc falls back to 0.05; and yes is not true, so power
        // display reads false.
        assertEquals(1.2F, DiverseMobStatsConfig.superHealthMin());
        assertEquals(1.4F, DiverseMobStatsConfig.superHealthMax());
        assertEquals(0.01F, DiverseMobStatsConfig.superDamageMin());
        assertEquals(0.01F, DiverseMobStatsConfig.superDamageMax());
        assertEquals(0.95F, DiverseMobStatsConfig.superMaxSlowdown());
        assertEquals(0.05F, DiverseMobStatsConfig.superDefaultChance());
        assertEquals(0F, DiverseMobStatsConfig.colorVariationStrength());
        assertEquals(2.5F, DiverseMobStatsConfig.surfaceNightMaxBias());
        assertEquals(1F, DiverseMobStatsConfig.surfaceNightSuperChanceBoost());
        assertEquals(0.1F, DiverseMobStatsConfig.yieldSizeStepPercent());
        assertFalse(DiverseMobStatsConfig.powerEnabled());
        String written = Files.readString(Game.CONFIG);
        // The corrected values, not the raw ones, are written back.
        assertTrue(written.contains("superHealthMin=1.2") && written.contains("superHealthMax=1.4"));
        assertTrue(written.contains("superMaxSlowdown=0.95") && written.contains("superDefaultChance=0.05"));
    }

    @Test
    void speciesRulesParseAndKeepZombieAndSpider() throws IOException {
        Game.config("superDefaultChance=0.2", "superSpeciesRules=minecraft:creeper|true|1.5;bad; |true|1;minecraft:cow|TRUE;minecraft:pig|yes|x");
        // Creeper keeps its flag with chance clamped from 1.5 to 1.0, bad and the blank id are
        // dropped, TRUE counts as true and yes as false, a missing or unreadable chance takes the
        // default 0.2, and zombie and spider, not listed, are added at that default.
        Map<String, DiverseMobStatsConfig.SuperRule> rules = DiverseMobStatsConfig.superRulesView();
        assertEquals(Map.of(
                "minecraft:creeper", new DiverseMobStatsConfig.SuperRule(true, 1.0F),
                "minecraft:cow", new DiverseMobStatsConfig.SuperRule(true, 0.2F),
                "minecraft:pig", new DiverseMobStatsConfig.SuperRule(false, 0.2F),
                "minecraft:zombie", new DiverseMobStatsConfig.SuperRule(true, 0.2F),
                "minecraft:spider", new DiverseMobStatsConfig.SuperRule(false, 0.2F)), rules);
        // An unlisted id gets the caller's flag with the default chance.
        assertEquals(new DiverseMobStatsConfig.SuperRule(true, 0.2F), DiverseMobStatsConfig.superRule("minecraft:sheep", true));
        assertEquals(new DiverseMobStatsConfig.SuperRule(false, 0.2F), DiverseMobStatsConfig.superRule("minecraft:sheep", false));
        // The properties format escapes each colon with a backslash.
        assertTrue(Files.readString(Game.CONFIG).contains("superSpeciesRules=minecraft\\:creeper|true|1.0;minecraft\\:cow|true|0.2;"));
    }

    @Test
    void legacySuperSpidersTurnsTheSpiderRuleOn() throws IOException {
        // With no rules key the default rules at 0.05 apply, not the 0.3 given here, and the
        // legacy flag switches the spider rule on.
        Game.config("superSpiders=true", "superDefaultChance=0.3");
        assertEquals(new DiverseMobStatsConfig.SuperRule(true, 0.05F), DiverseMobStatsConfig.superRulesView().get("minecraft:spider"));
        assertEquals(new DiverseMobStatsConfig.SuperRule(true, 0.05F), DiverseMobStatsConfig.superRulesView().get("minecraft:zombie"));
        assertTrue(Files.readString(Game.CONFIG).contains("superSpeciesRules=minecraft\\:zombie|true|0.05;minecraft\\:spider|true|0.05"));
    }
}
