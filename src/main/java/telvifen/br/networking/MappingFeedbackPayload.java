/*
 * Reports the state of a slot-mapping session: whether it is active, whether the last step
 * succeeded, a message, a match string, the menu size and a list of menu-index-to-role entries. A
 * hand-written codec writes these fields in a fixed order, with the list sent as a count followed
 * by index and role pairs.
 */
package telvifen.br.networking;

import telvifen.br.slot.SlotRole;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record MappingFeedbackPayload(boolean active, boolean ok, String message,
                                     String match, int menuSize, List<RoleEntry> roles)
        implements CustomPacketPayload {

    public record RoleEntry(int menuIndex, SlotRole role) {
    }

    public static final Type<MappingFeedbackPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("betterremoval", "mapping_feedback"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MappingFeedbackPayload> CODEC =
            new StreamCodec<>() {
                @Override
                public MappingFeedbackPayload decode(RegistryFriendlyByteBuf buf) {
                    boolean active = buf.readBoolean();
                    boolean ok = buf.readBoolean();
                    String message = buf.readUtf();
                    String match = buf.readUtf();
                    int menuSize = buf.readVarInt();
                    int n = buf.readVarInt();
                    // Math.max keeps a negative count from making the ArrayList constructor throw;
                    // the loop then reads no entries.
                    List<RoleEntry> roles = new ArrayList<>(Math.max(0, n));
                    for (int i = 0; i < n; i++) {
                        roles.add(new RoleEntry(buf.readVarInt(), buf.readEnum(SlotRole.class)));
                    }
                    // List.copyOf leaves the decoded roles list unmodifiable.
                    return new MappingFeedbackPayload(active, ok, message, match, menuSize, List.copyOf(roles));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, MappingFeedbackPayload v) {
                    buf.writeBoolean(v.active());
                    buf.writeBoolean(v.ok());
                    // Null message and match are written as empty strings, so after a round trip
                    // those fields hold "" rather than null.
                    buf.writeUtf(v.message() == null ? "" : v.message());
                    buf.writeUtf(v.match() == null ? "" : v.match());
                    // menuSize is sent only while active; for example, a payload with active false
                    // and menuSize 27 decodes with menuSize 0.
                    buf.writeVarInt(v.active() ? v.menuSize() : 0);
                    // A null roles list is sent as a count of zero and decodes as an empty list.
                    List<RoleEntry> roles = v.roles() == null ? List.of() : v.roles();
                    buf.writeVarInt(roles.size());
                    for (RoleEntry e : roles) {
                        buf.writeVarInt(e.menuIndex());
                        buf.writeEnum(e.role());
                    }
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
