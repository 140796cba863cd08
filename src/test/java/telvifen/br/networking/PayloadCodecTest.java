/*
 * Encodes each network payload with its CODEC into a fresh buffer and decodes it back. The decoded
 * record must equal the original, and decoding must consume every byte written.
 */
package telvifen.br.networking;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;
import telvifen.br.behavior.Behavior;
import telvifen.br.slot.SlotRole;
import telvifen.br.slot.SlotSet;

class PayloadCodecTest {
    /**
     * The zero-readable-bytes check catches a codec that writes more than it reads back.
     */
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    @Test
    void everyPayloadRoundTrips() {
        var key = new ExtractKeyStatePayload(true);
        assertEquals(key, roundTrip(ExtractKeyStatePayload.CODEC, key));
        var set = new ExtractionModeSetPayload(Behavior.DEPOSIT, SlotSet.FUEL);
        assertEquals(set, roundTrip(ExtractionModeSetPayload.CODEC, set));
        var sync = new ExtractionModeSyncPayload(Behavior.MAPPING, SlotSet.ALL, true, false);
        assertEquals(sync, roundTrip(ExtractionModeSyncPayload.CODEC, sync));
        var update = new MappingUpdatePayload(300, SlotRole.FUEL);
        assertEquals(update, roundTrip(MappingUpdatePayload.CODEC, update));
        // Feedback roles, including a NONE entry, must come back in order.
        var feedback = new MappingFeedbackPayload(true, false, "msg", "minecraft:furnace", 3, List.of(
                new MappingFeedbackPayload.RoleEntry(2, SlotRole.OUTPUT), new MappingFeedbackPayload.RoleEntry(0, SlotRole.NONE)));
        assertEquals(feedback, roundTrip(MappingFeedbackPayload.CODEC, feedback));
    }

    @Test
    void inactiveFeedbackSendsNoSizeAndNullsAsEmpty() {
        // Inactive feedback (first flag false) decodes with size 0 although 5 was given. Null
        // message, key and roles come back as "", "" and an empty list.
        assertEquals(new MappingFeedbackPayload(false, true, "", "", 0, List.of()),
                roundTrip(MappingFeedbackPayload.CODEC, new MappingFeedbackPayload(false, true, null, null, 5, null)));
    }
}
