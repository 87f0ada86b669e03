// Stand-in for Minecraft's command source: the console or a player, its permission level, and
// where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.permissions.Permissions;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final String name;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, String name, ServerPlayer player, int permissionLevel, Consumer<Component> output) {
        this.server = server;
        this.name = name;
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public PermissionSet permissions() {
        return new PermissionSet(permissionLevel);
    }

    /** With broadcast, the other operators online and the log are told too. */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        output.accept(text);
        // A broadcast goes out here regardless of game rules, while the game sends these notices
        // only while the logAdminCommands rule is on.
        if (!broadcast) return;
        Component notice = Component.literal("[" + name + ": " + text.getString() + "]");
        for (ServerPlayer other : server.getPlayerList().getPlayers()) {
            if (other != player && other.permissions().hasPermission(Permissions.COMMANDS_MODERATOR)) other.sendSystemMessage(notice);
        }
        MinecraftServer.LOGGER.info(notice.getString());
    }

    public void sendFailure(Component message) {
        output.accept(message);
    }
}
