/*
 * Carries one boolean from client to server saying whether the extract modifier key is held; the
 * record, its channel id and its codec together define the packet that NetworkHandler binds to a
 * server-side handler.
 */
package telvifen.br.networking;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sends whether the player currently holds the extract modifier key.
 */
public record ExtractKeyStatePayload(boolean pressed) implements CustomPacketPayload {
    /**
     * Channel id betterremoval:extract_key_state, which both sides must register for the packet to
     * be matched.
     */
    public static final Type<ExtractKeyStatePayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("betterremoval", "extract_key_state"));

    /**
     * Writes only the pressed flag as one boolean and rebuilds the record through its canonical
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExtractKeyStatePayload> CODEC =
        StreamCodec.composite(
            ByteBufCodecs.BOOL, ExtractKeyStatePayload::pressed,
            ExtractKeyStatePayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
