// Stand-in for Minecraft's player list: joining fires Fabric's JOIN, leaving removes the player.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** A player whose client is the given connection end joins the overworld. */
    public ServerPlayer placeNewPlayer(String name, int permissionLevel, ClientPacketListener client) {
        ServerPlayer player = new ServerPlayer(server.overworld(), name, permissionLevel);
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(player, client);
        player.connection = connection;
        players.add(player);
        server.overworld().addFreshEntity(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, connection, server);
        return player;
    }

    /**
     * Only drops the player from the list and the level, unlike Minecraft, which also saves the
     * player's data and tells the other clients that the player has left.
     */
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.discard();
    }
}
