/*
 * Checks what a fresh start leaves behind: the mod is loaded, its render-state mixin is applied,
 * and its defaults were written to the config file.
 */
package dev.belriria.diversemobstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belriria.diversemobstats.client.DmsRenderState;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loaderStartsTheModWithItsMixinsAndDefaultConfig() throws IOException {
        assertTrue(FabricLoader.getInstance().isModLoaded("diversemobstats"));
        assertTrue(new LivingEntityRenderState() instanceof DmsRenderState);
        Properties file = new Properties();
        try (InputStream in = Files.newInputStream(Game.CONFIG)) {
            file.load(in);
        }
        // The file holds 19 keys, and the default species rules give zombies a super variant and
        // spiders none, each at a chance of 0.05.
        assertEquals(19, file.size());
        assertEquals("false", file.getProperty("jadeIntegration"));
        assertEquals("minecraft:zombie|true|0.05;minecraft:spider|false|0.05", file.getProperty("superSpeciesRules"));
        assertEquals("7.5", file.getProperty("yieldSizeStepPercent"));
    }
}
