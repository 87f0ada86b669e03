// Stand-in for Minecraft's client: the entity renderers and the local player's connection to the
// integrated server.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private MinecraftServer server;
    private ServerPlayer player;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** The local player, an operator as in a single-player world, joins with a client that has the mods. */
    public ServerPlayer joinIntegratedServer(MinecraftServer server, String name) {
        this.server = server;
        player = server.getPlayerList().placeNewPlayer(name, 4, new ClientPacketListener(true));
        return player;
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection.getClient(), this);
        server.getPlayerList().remove(player);
        player = null;
    }
}
