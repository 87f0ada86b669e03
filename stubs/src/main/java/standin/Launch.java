// Stand-in for Fabric Loader's game start: runs the mods' entrypoints, starts the integrated
// server with the local player, and runs console lines as commands.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

import snownee.jade.Jade;
import snownee.jade.api.IWailaPlugin;

public final class Launch {
    private static MinecraftServer server;

    private Launch() {}

    /** Starts the game once; later calls return the running server. */
    public static synchronized MinecraftServer start() {
        if (server != null) return server;
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        Jade.load(loader.getEntrypoints("jade", IWailaPlugin.class));
        server = new MinecraftServer();
        Minecraft.getInstance().joinIntegratedServer(server, "Player");
        return server;
    }

    /** The game ticks 20 times a second; each console line runs between ticks as the console. */
    public static void main(String[] args) throws Exception {
        MinecraftServer game = start();
        ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
        thread.scheduleAtFixedRate(game::tickServer, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null) {
            String command = line;
            if (!command.isBlank()) thread.submit(() -> game.getCommands().performPrefixedCommand(game.createCommandSourceStack(), command)).get();
        }
        thread.shutdownNow();
    }
}
