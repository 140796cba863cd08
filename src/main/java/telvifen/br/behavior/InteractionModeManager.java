package telvifen.br.behavior;

import telvifen.br.OutputSlotExtractor;
import telvifen.br.mapping.MappingSessionManager;
import telvifen.br.networking.ExtractionModeSyncPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The selected {@link InteractionMode}: one per player on the server, and the local player's
 * copy on the client.
 */
public final class InteractionModeManager {
    /**
     * Server side, keyed by player UUID; players without an entry use {@link InteractionMode#DEFAULT}.
     */
    private static final Map<UUID, InteractionMode> STATES = new ConcurrentHashMap<>();

    /** Client side: the mode and flags the server last synced. */
    private static volatile InteractionMode clientState = InteractionMode.DEFAULT;
    private static volatile boolean clientProbeAvailable;
    private static volatile boolean clientMappingAvailable;

    private InteractionModeManager() {}

    public static InteractionMode getState(Player player) {
        return STATES.getOrDefault(player.getUUID(), InteractionMode.DEFAULT);
    }

    /**
     * Stores the requested mode and syncs it back to the player.
     *
     * @return the stored mode, which is the current one when MAPPING is requested while mapping
     *     is unavailable
     */
    public static InteractionMode setState(ServerPlayer player, InteractionMode requested) {
        InteractionMode state = requested;
        if (requested.behavior() == Behavior.MAPPING && !isMappingAvailable()) {
            state = getState(player);
        }
        STATES.put(player.getUUID(), state);
        // Leaving MAPPING closes the session, so the client's mirror clears.
        if (state.behavior() != Behavior.MAPPING) {
            MappingSessionManager.end(player);
        }
        sync(player);
        return state;
    }

    /** Sends the player's mode and the server's capabilities to that player's client. */
    public static void sync(ServerPlayer player) {
        // Players without a connection get no packet.
        if (player.connection == null) {
            return;
        }
        PacketDistributor.sendToPlayer(player,
                new ExtractionModeSyncPayload(getState(player), isProbeAvailable(), isMappingAvailable()));
    }

    /** The chat line confirming a mode, naming its behavior and slot set. */
    public static Component getStateMessage(InteractionMode mode) {
        return Component.translatable("betterremoval.mode.set",
                Component.translatable(mode.behavior().getTranslationKey()),
                Component.translatable(mode.slots().getTranslationKey()));
    }

    public static boolean isMappingAvailable() {
        return OutputSlotExtractor.isContainerEnabled("menu_mapping");
    }

    /**
     * The preview needs the server to supply Jade data, so it depends on Jade being loaded here.
     */
    public static boolean isProbeAvailable() {
        return ModList.get().isLoaded("jade");
    }

    public static void setClientState(InteractionMode mode, boolean probeAvailable, boolean mappingAvailable) {
        clientState = mode;
        clientProbeAvailable = probeAvailable;
        clientMappingAvailable = mappingAvailable;
    }

    public static InteractionMode getClientState() {
        return clientState;
    }

    public static boolean isClientProbeAvailable() {
        return clientProbeAvailable;
    }

    public static boolean isClientMappingAvailable() {
        return clientMappingAvailable;
    }
}
