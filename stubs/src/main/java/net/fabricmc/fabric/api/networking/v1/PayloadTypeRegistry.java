// Stand-in for Fabric API's payload type registry: the codec of each payload type.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND_PLAY = new PayloadTypeRegistry<>();

    private final Map<Identifier, StreamCodec<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        // Registering an id twice silently replaces the earlier codec in this stub, while Fabric
        // API throws IllegalArgumentException for a duplicate payload type.
        codecs.put(type.id(), codec);
    }

    @SuppressWarnings("unchecked")
    public StreamCodec<B, CustomPacketPayload> codec(CustomPacketPayload.Type<?> type) {
        StreamCodec<? super B, ?> codec = codecs.get(type.id());
        if (codec == null) throw new IllegalArgumentException("Unregistered payload " + type.id());
        return (StreamCodec<B, CustomPacketPayload>) codec;
    }
}
