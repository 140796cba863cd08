/*
 * Describes the active behavior and slot set together with two availability flags, under the
 * betterremoval:mode_sync payload type. Fields go on the wire in declaration order: behavior and
 * slots as enum ordinals, then the probe and mapping flags as one boolean each. A secondary
 * constructor takes an InteractionMode and splits it into behavior and slots.
 */
package telvifen.br.networking;

import telvifen.br.behavior.Behavior;
import telvifen.br.behavior.InteractionMode;
import telvifen.br.slot.SlotSet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * @param behavior active interaction behavior
 * @param slots active slot selection
 * @param probeAvailable whether probe mode is available
 * @param mappingAvailable whether custom mapping mode is available
 */
public record ExtractionModeSyncPayload(Behavior behavior, SlotSet slots,
                                        boolean probeAvailable, boolean mappingAvailable) implements CustomPacketPayload {

    public static final Type<ExtractionModeSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("betterremoval", "mode_sync"));

    /**
     * Each getter and codec pair must follow the record component order, because decoding passes
     * the four values by position to the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ExtractionModeSyncPayload> CODEC =
            StreamCodec.composite(
                    StreamCodec.of(
                            (buf, behavior) -> buf.writeEnum(behavior),
                            buf -> buf.readEnum(Behavior.class)
                    ),
                    ExtractionModeSyncPayload::behavior,
                    StreamCodec.of(
                            (buf, slots) -> buf.writeEnum(slots),
                            buf -> buf.readEnum(SlotSet.class)
                    ),
                    ExtractionModeSyncPayload::slots,
                    ByteBufCodecs.BOOL,
                    ExtractionModeSyncPayload::probeAvailable,
                    ByteBufCodecs.BOOL,
                    ExtractionModeSyncPayload::mappingAvailable,
                    ExtractionModeSyncPayload::new
            );

    /**
     * state must not be null, since both of its accessors are called on it directly.
     */
    public ExtractionModeSyncPayload(InteractionMode state, boolean probeAvailable, boolean mappingAvailable) {
        this(state.behavior(), state.slots(), probeAvailable, mappingAvailable);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
