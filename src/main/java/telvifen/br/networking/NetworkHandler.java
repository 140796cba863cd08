/*
 * Registers the mod's five custom packets under one protocol version, binding each payload type
 * and codec to a handler. The three client-to-server handlers act only when the sender is a
 * ServerPlayer, and they update per-player state: the interaction mode, the held modifier key and
 * mapping roles. The two server-to-client handlers update the client's mode, its capability flags
 * and its mapping session state. Every handler defers its work through enqueueWork, so that state
 * is changed on the main game thread and not on the network thread.
 */
package telvifen.br.networking;

import telvifen.br.behavior.InteractionMode;
import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.client.MappingSession;
import telvifen.br.mapping.MappingSessionManager;
import telvifen.br.mapping.MappingSessionState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class NetworkHandler {
    private NetworkHandler() {}

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All five payloads share this version string, so a codec change to any one of them
        // affects the whole group.
        PayloadRegistrar registrar = event.registrar("1");

        // Client → server : update extraction behavior settings
        registrar.playToServer(
            ExtractionModeSetPayload.TYPE,
            ExtractionModeSetPayload.CODEC,
            (payload, context) -> context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer serverPlayer) {
                    // The chat message is built from the mode that setState returns, not from the
                    // raw payload values.
                    InteractionMode newState = InteractionModeManager.setState(
                        serverPlayer, new InteractionMode(payload.behavior(), payload.slots()));
                    serverPlayer.displayClientMessage(InteractionModeManager.getStateMessage(newState), false);
                }
            })
        );

        // Client → server : report held-modifier key state
        registrar.playToServer(
            ExtractKeyStatePayload.TYPE,
            ExtractKeyStatePayload.CODEC,
            (payload, context) -> context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer serverPlayer) {
                    // The payload carries nothing but this flag, which is stored against the
                    // sending player.
                    ExtractKeyStateManager.setAltKeyDown(serverPlayer, payload.pressed());
                }
            })
        );

        // Client → server : set the role of a menu index in the mapping session
        registrar.playToServer(
            MappingUpdatePayload.TYPE,
            MappingUpdatePayload.CODEC,
            (payload, context) -> context.enqueueWork(() -> {
                Player player = context.player();
                if (player instanceof ServerPlayer serverPlayer) {
                    // The menu index and role are passed on exactly as received from the client.
                    MappingSessionManager.setRole(
                        serverPlayer, payload.menuIndex(), payload.role());
                }
            })
        );

        // Server → client : current interaction mode + server capability
        registrar.playToClient(
            ExtractionModeSyncPayload.TYPE,
            ExtractionModeSyncPayload.CODEC,
            (payload, context) -> context.enqueueWork(() ->
                InteractionModeManager.setClientState(
                    new InteractionMode(payload.behavior(), payload.slots()),
                    payload.probeAvailable(),
                    payload.mappingAvailable()
                )
            )
        );

        // Server → client : mapping session state; ends the client session when inactive
        registrar.playToClient(
            MappingFeedbackPayload.TYPE,
            MappingFeedbackPayload.CODEC,
            (payload, context) -> context.enqueueWork(() -> {
                // The state is updated before the active check, so even the final inactive
                // feedback is recorded before the client session is ended.
                MappingSessionState.update(payload);
                if (!payload.active()) {
                    MappingSession.onSessionEnded();
                }
            })
        );
    }
}
