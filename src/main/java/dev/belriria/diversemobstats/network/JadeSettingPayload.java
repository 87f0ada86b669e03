/*
 * Carries two display toggles and a color variation strength as a custom packet payload,
 * identified by one fixed type id.
 */
package dev.belriria.diversemobstats.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record JadeSettingPayload(boolean detailedStatsEnabled, boolean powerDisplayEnabled, float colorVariationStrength)
        implements CustomPacketPayload {
    public static final Type<JadeSettingPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("diversemobstats", "jade_setting"));

    public static final StreamCodec<RegistryFriendlyByteBuf, JadeSettingPayload> CODEC =
            new StreamCodec<>() {
                @Override public JadeSettingPayload decode(RegistryFriendlyByteBuf buf) {
                    // Reads the fields in the order encode writes them, two booleans then a float;
                    // changing the order on only one side would misread every packet.
                    return new JadeSettingPayload(buf.readBoolean(), buf.readBoolean(), buf.readFloat());
                }
                @Override public void encode(RegistryFriendlyByteBuf buf, JadeSettingPayload payload) {
                    buf.writeBoolean(payload.detailedStatsEnabled());
                    buf.writeBoolean(payload.powerDisplayEnabled());
                    buf.writeFloat(payload.colorVariationStrength());
                }
            };

    /**
     * Returns the shared TYPE, so every instance is routed under the same id.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
