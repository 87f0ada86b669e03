// Stand-in for Minecraft's integrated server: an overworld and a nether, the player list, the
// commands, and the console.
package net.minecraft.server;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.dimension.DimensionType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    public static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private final ServerLevel overworld = new ServerLevel(this, new DimensionType(true), 64);
    private final ServerLevel nether = new ServerLevel(this, new DimensionType(false), 32);
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {});

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel nether() {
        return nether;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console: an operator whose feedback goes to standard output. */
    public CommandSourceStack createCommandSourceStack() {
        // The game's console writes command feedback to its log rather than straight to standard
        // output.
        return new CommandSourceStack(this, "Server", null, 4, message -> System.out.println(message.getString()));
    }

    public void tickServer() {
        overworld.tick();
        nether.tick();
    }
}
