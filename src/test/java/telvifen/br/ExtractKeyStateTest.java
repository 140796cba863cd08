/*
 * Checks that Alt pressed on the client reaches the server's per-player key state through a client
 * tick. It also checks that the server state is cleared on login and no longer reads as down after
 * the player leaves.
 */
package telvifen.br;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telvifen.br.networking.ExtractKeyStateManager;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ExtractKeyStateTest {
    private final ServerPlayer player = TestHost.join(TestHost.world());

    /**
     * Alt is released after every test, failed ones included, because the key lives on the one
     * shared client keyboard.
     */
    @AfterEach
    void releaseKey() {
        TestHost.key(InputConstants.KEY_LALT, false);
    }

    @Test
    void keyStateReachesServerFromClientTick() {
        TestHost.key(InputConstants.KEY_LALT, true);
        assertTrue(ExtractKeyStateManager.isAltKeyDown(player));
        TestHost.key(InputConstants.KEY_LALT, false);
        assertFalse(ExtractKeyStateManager.isAltKeyDown(player));
    }

    @Test
    void resetOnLoginRemovedOnLogout() {
        ExtractKeyStateManager.setAltKeyDown(player, true);
        // A login resets a key that was set down back to up.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertFalse(ExtractKeyStateManager.isAltKeyDown(player));
        ExtractKeyStateManager.setAltKeyDown(player, true);
        TestHost.leave(player);
        assertFalse(ExtractKeyStateManager.isAltKeyDown(player));
    }
}
