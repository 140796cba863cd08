/*
 * Tracks, per player UUID, whether the Alt extraction modifier is held, in one concurrent map
 * shared by all the static methods. A null player is ignored by every method that takes one, and
 * isAltKeyDown reports false for unknown players.
 */
package telvifen.br.networking;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

/**
 * Per-player extraction modifier-key (Alt) state, keyed by player UUID.
 */
public final class ExtractKeyStateManager {
    private static final Map<UUID, Boolean> ALT_STATES = new ConcurrentHashMap<>();

    private ExtractKeyStateManager() {
    }

    public static void setAltKeyDown(Player player, boolean pressed) {
        if (player == null) {
            return;
        }
        ALT_STATES.put(player.getUUID(), pressed);
    }

    public static boolean isAltKeyDown(Player player) {
        return player != null && ALT_STATES.getOrDefault(player.getUUID(), false);
    }

    public static void reset(Player player) {
        if (player != null) {
            // Unlike remove, this keeps the UUID in the map with false; reads give the same answer
            // either way.
            ALT_STATES.put(player.getUUID(), false);
        }
    }

    public static void remove(UUID uuid) {
        ALT_STATES.remove(uuid);
    }
}
