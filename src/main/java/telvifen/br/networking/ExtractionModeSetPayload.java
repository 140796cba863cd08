/*
 * Carries a requested behavior and slot set as a custom payload identified by
 * betterremoval:mode_set. The codec writes behavior, then slots, and decodes them in that same
 * order into the canonical constructor.
 */
package telvifen.br.networking;

import telvifen.br.behavior.Behavior;
import telvifen.br.slot.SlotSet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * @param behavior interaction behavior that the server should activate
 * @param slots slot set that the server should target
 */
public record ExtractionModeSetPayload(Behavior behavior, SlotSet slots)
        implements CustomPacketPayload {

    public static final Type<ExtractionModeSetPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("betterremoval", "mode_set"));

    /**
     * writeEnum sends the constant's ordinal, so both sides need the same Behavior and SlotSet
     * constant order; reordering either enum changes which constant a received number decodes to.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExtractionModeSetPayload> CODEC =
            StreamCodec.composite(
                    StreamCodec.of(
                            (buf, behavior) -> buf.writeEnum(behavior),
                            buf -> buf.readEnum(Behavior.class)
                    ),
                    ExtractionModeSetPayload::behavior,
                    StreamCodec.of(
                            (buf, slots) -> buf.writeEnum(slots),
                            buf -> buf.readEnum(SlotSet.class)
                    ),
                    ExtractionModeSetPayload::slots,
                    ExtractionModeSetPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
