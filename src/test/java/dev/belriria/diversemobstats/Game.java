package dev.belriria.diversemobstats;

import dev.belriria.diversemobstats.config.DiverseMobStatsConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import standin.Launch;

/** The stand-in game, started once through the loader, with helpers to spawn mobs and set the config. */
public final class Game {
    public static final MinecraftServer SERVER = Launch.start();
    public static final ServerLevel LEVEL = SERVER.overworld();
    public static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("diversemobstats.properties");

    private Game() {}

    /** On the surface of the overworld. */
    public static <T extends Mob> T spawn(EntityType<T> type) {
        return spawn(type, LEVEL, 64);
    }

    public static <T extends Mob> T spawn(EntityType<T> type, ServerLevel level, int y) {
        T mob = type.create(level);
        mob.setPos(0.5, y, 0.5);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Runs a command line as an operator at the console and returns what it answered. */
    public static List<String> command(String line) {
        List<String> output = new ArrayList<>();
        SERVER.getCommands().performPrefixedCommand(new CommandSourceStack(SERVER, "Server", null, 4, message -> output.add(message.getString())), line);
        return output;
    }

    /** Writes these lines as the config file and loads it; no lines gives the defaults. */
    public static void config(String... lines) throws IOException {
        Files.write(CONFIG, List.of(lines));
        DiverseMobStatsConfig.load();
    }
}
