// Stand-in for Minecraft's server end of a player's connection: a payload is encoded with its
// registered codec and the bytes are handed to the client end.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements PacketSender {
    private final ServerPlayer player;
    private final ClientPacketListener client;

    public ServerGamePacketListenerImpl(ServerPlayer player, ClientPacketListener client) {
        this.player = player;
        this.client = client;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public ClientPacketListener getClient() {
        return client;
    }

    @Override
    public void sendPacket(CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        PayloadTypeRegistry.clientboundPlay().codec(payload.type()).encode(buf, payload);
        client.handle(payload.type(), buf);
    }
}
