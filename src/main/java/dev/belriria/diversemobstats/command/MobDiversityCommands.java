/*
 * Registers the operator-only /mobdiversity command with three branches: jade, power and
 * superspiders. Each branch on its own reports the current config value, and its enable and
 * disable children write the config through DiverseMobStatsConfig. Changes to jade or power are
 * then pushed to connected clients as a JadeSettingPayload built from the whole current config, so
 * client state follows the server. Superspiders changes only touch the config and send no payload.
 */
package dev.belriria.diversemobstats.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import dev.belriria.diversemobstats.config.DiverseMobStatsConfig;
import dev.belriria.diversemobstats.network.JadeSettingPayload;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public final class MobDiversityCommands {
    private MobDiversityCommands() {
    }

    public static void register() {
        // The permission check sits on the root literal, so it gates every branch below it.
        // Sources without moderator-level permission cannot run any subcommand.
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> dispatcher.register(Commands.literal("mobdiversity")
                .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
                .then(createJadeNode())
                .then(createPowerNode())
                .then(createSuperSpidersNode())));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> createJadeNode() {
        return Commands.literal("jade")
                .executes(context -> {
                    boolean enabled = DiverseMobStatsConfig.jadeEnabled();
                    context.getSource().sendSuccess(() -> Component.literal("Detailed Jade stats: " + (enabled ? "ENABLED" : "DISABLED")), false);
                    return 1;
                })
                .then(Commands.literal("enable").executes(context -> setJade(context.getSource(), true)))
                .then(Commands.literal("disable").executes(context -> setJade(context.getSource(), false)));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> createPowerNode() {
        return Commands.literal("power")
                .executes(context -> {
                    boolean enabled = DiverseMobStatsConfig.powerEnabled();
                    context.getSource().sendSuccess(() -> Component.literal("Jade power display: " + (enabled ? "ENABLED" : "DISABLED")), false);
                    return 1;
                })
                .then(Commands.literal("enable").executes(context -> setPower(context.getSource(), true)))
                .then(Commands.literal("disable").executes(context -> setPower(context.getSource(), false)));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> createSuperSpidersNode() {
        return Commands.literal("superspiders")
                .executes(context -> {
                    boolean enabled = DiverseMobStatsConfig.superSpidersEnabled();
                    context.getSource().sendSuccess(() -> Component.literal("Super Spiders: " + (enabled ? "ENABLED" : "DISABLED")), false);
                    return 1;
                })
                .then(Commands.literal("enable").executes(context -> setSuperSpiders(context.getSource(), true)))
                .then(Commands.literal("disable").executes(context -> setSuperSpiders(context.getSource(), false)));
    }

    private static int setSuperSpiders(CommandSourceStack source, boolean enabled) {
        // No broadcast happens here because the payload only has fields for the jade, power and
        // color settings, not for this flag.
        DiverseMobStatsConfig.setSuperSpidersEnabled(enabled);
        source.sendSuccess(() -> Component.literal("Super Spiders " + (enabled ? "enabled." : "disabled.")), true);
        return 1;
    }

    private static int setJade(CommandSourceStack source, boolean enabled) {
        // The config is written before the broadcast so that the payload built there already holds
        // the new value; swapping these two lines would send the old one.
        DiverseMobStatsConfig.setJadeEnabled(enabled);
        broadcast(source);
        // Passing true lets the change also be relayed to other operators and logged, unlike the
        // status queries, which pass false.
        source.sendSuccess(() -> Component.literal("Detailed Jade stats " + (enabled ? "enabled." : "disabled.")), true);
        return 1;
    }

    private static int setPower(CommandSourceStack source, boolean enabled) {
        DiverseMobStatsConfig.setPowerEnabled(enabled);
        broadcast(source);
        source.sendSuccess(() -> Component.literal("Jade power display " + (enabled ? "enabled." : "disabled.")), true);
        return 1;
    }

    private static void broadcast(CommandSourceStack source) {
        // Builds a single payload from the current config, including color variation strength.
        // Every push therefore resends all three settings, not just the one that changed.
        JadeSettingPayload payload = new JadeSettingPayload(
                DiverseMobStatsConfig.jadeEnabled(),
                DiverseMobStatsConfig.powerEnabled(),
                DiverseMobStatsConfig.colorVariationStrength());
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            // canSend filters out players whose client has not declared that it can receive this
            // payload type; only the remaining players get the update.
            if (ServerPlayNetworking.canSend(player, JadeSettingPayload.TYPE)) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }
}
