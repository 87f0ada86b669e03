/*
 * Drives the mobdiversity command from the console, from joined players and through the game's
 * console input, and checks each effect of a change: the reply, the saved config file, and the
 * settings pushed to connected clients and announced to other operators. Players join through the
 * player list with a permission level and a flag for whether their client has the mod.
 */
package dev.belriria.diversemobstats.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belriria.diversemobstats.Game;
import dev.belriria.diversemobstats.client.DiverseMobStatsClient;
import dev.belriria.diversemobstats.config.DiverseMobStatsConfig;
import dev.belriria.diversemobstats.network.JadeSettingPayload;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Launch;

class CommandTest {
    @AfterEach
    void defaults() throws IOException {
        Game.config();
        Game.command("mobdiversity power enable");
    }

    private static ServerPlayer join(String name, int permissionLevel, boolean modded) {
        return Game.SERVER.getPlayerList().placeNewPlayer(name, permissionLevel, new ClientPacketListener(modded));
    }

    @Test
    void operatorsToggleSettingsSaveThemAndPushThemToClients() throws IOException {
        // This level-2 operator did not run the command but receives the change as a bracketed
        // server notice.
        ServerPlayer otherOperator = join("Op", 2, false);
        assertEquals(List.of("Detailed Jade stats: DISABLED"), Game.command("mobdiversity jade"));
        // A leading slash is accepted; the new setting is saved to the file and reaches this
        // client's copy at once.
        assertEquals(List.of("Detailed Jade stats enabled."), Game.command("/mobdiversity jade enable"));
        assertTrue(Files.readString(Game.CONFIG).contains("jadeIntegration=true"));
        assertTrue(DiverseMobStatsClient.jadeEnabled());
        assertEquals(List.of("[Server: Detailed Jade stats enabled.]"), otherOperator.getMessages());
        assertEquals(List.of("Jade power display disabled."), Game.command("mobdiversity power disable"));
        assertFalse(DiverseMobStatsClient.powerEnabled());
        assertEquals(List.of("Super Spiders enabled."), Game.command("mobdiversity superspiders enable"));
        assertTrue(DiverseMobStatsConfig.superSpidersEnabled());
        assertEquals(List.of("Super Spiders: ENABLED"), Game.command("mobdiversity superspiders"));
        // The bare root and an argument such as on are both rejected.
        assertEquals(List.of("Unknown or incomplete command"), Game.command("mobdiversity"));
        assertEquals(List.of("Unknown or incomplete command"), Game.command("mobdiversity jade on"));
        Game.SERVER.getPlayerList().remove(otherOperator);
    }

    @Test
    void playersWithoutModeratorPermissionCannotRunIt() {
        // Permission level 1 is too low: the guest gets the unknown-command reply, as if the
        // command did not exist, and the setting stays off.
        ServerPlayer guest = join("Guest", 1, true);
        Game.SERVER.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "/mobdiversity jade enable");
        assertEquals(List.of("Unknown or incomplete command"), guest.getMessages());
        assertFalse(DiverseMobStatsConfig.jadeEnabled());
        Game.SERVER.getPlayerList().remove(guest);
    }

    @Test
    void joiningClientsWithTheModGetTheSettingsAndResetOnDisconnect() throws IOException {
        Game.config("jadeIntegration=true", "jadePowerDisplay=false", "colorVariationStrength=0.5");
        // Disconnecting drops the client back to its own defaults: Jade details off, power display
        // on, colour strength 1.0.
        Minecraft.getInstance().disconnect();
        assertFalse(DiverseMobStatsClient.jadeEnabled());
        assertTrue(DiverseMobStatsClient.powerEnabled());
        assertEquals(1.0F, DiverseMobStatsClient.colorVariationStrength());
        // Rejoining sends the server's saved values to the modded client.
        Minecraft.getInstance().joinIntegratedServer(Game.SERVER, "Player");
        assertTrue(DiverseMobStatsClient.jadeEnabled());
        assertFalse(DiverseMobStatsClient.powerEnabled());
        assertEquals(0.5F, DiverseMobStatsClient.colorVariationStrength());

        ServerPlayer vanilla = join("Vanilla", 0, false);
        // A client without the mod cannot receive the settings payload, and a command run while it
        // is online still succeeds.
        assertFalse(ServerPlayNetworking.canSend(vanilla, JadeSettingPayload.TYPE));
        assertEquals(List.of("Jade power display enabled."), Game.command("mobdiversity power enable"));
        Game.SERVER.getPlayerList().remove(vanilla);
        // Restoring the file alone would leave the client holding Jade on, so the command also
        // pushes it off.
        Game.config();
        Game.command("mobdiversity jade disable");
    }

    @Test
    void consoleLinesOfTheRunningGameRunAsCommands() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // One console line is fed through standard input and the printed reply captured; both
            // streams are put back in finally so later tests use the real console.
            System.setIn(new ByteArrayInputStream("mobdiversity power disable\n".getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            Launch.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        assertEquals("Jade power display disabled.", printed.toString(StandardCharsets.UTF_8).trim());
        assertTrue(Files.readString(Game.CONFIG).contains("jadePowerDisplay=false"));
    }
}
