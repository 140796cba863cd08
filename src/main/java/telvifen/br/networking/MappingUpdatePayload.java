/*
 * Carries one slot role assignment, a menu index and a SlotRole, under the
 * betterremoval:mapping_update payload type. The codec writes the index as a VarInt and then the
 * role, and reads them back in that order.
 */
package telvifen.br.networking;

import telvifen.br.slot.SlotRole;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MappingUpdatePayload(int menuIndex, SlotRole role)
        implements CustomPacketPayload {

    public static final Type<MappingUpdatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("betterremoval", "mapping_update"));

    /**
     * The role travels as its ordinal, so both sides need the same SlotRole constant order for a
     * number to decode to the intended role.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MappingUpdatePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    MappingUpdatePayload::menuIndex,
                    StreamCodec.of(
                            (buf, v) -> buf.writeEnum(v),
                            buf -> buf.readEnum(SlotRole.class)
                    ),
                    MappingUpdatePayload::role,
                    MappingUpdatePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
