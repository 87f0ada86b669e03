// Stand-in for Minecraft's client end of a connection. A client with the mods declares every
// payload it has a global receiver for; one without declares none.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketListener {
    private final boolean modded;

    public ClientPacketListener(boolean modded) {
        this.modded = modded;
    }

    public boolean declares(CustomPacketPayload.Type<?> type) {
        return modded && ClientPlayNetworking.getGlobalReceivers().contains(type.id());
    }

    /**
     * Decodes the bytes with the payload's registered codec and hands the payload to its receiver. A
     * payload the client did not declare breaks the connection, as the game's protocol does.
     */
    public void handle(CustomPacketPayload.Type<?> type, RegistryFriendlyByteBuf buf) {
        if (!declares(type)) throw new IllegalStateException("Client cannot receive " + type.id());
        ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().codec(type).decode(buf));
    }
}
