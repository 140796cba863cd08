package telvifen.br;

import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.config.BetterRemovalConfig;
import telvifen.br.container.access.MenuSlotAccess;
import telvifen.br.container.menu.MenuMapStore;
import telvifen.br.mapping.MappingSessionManager;
import telvifen.br.networking.ExtractKeyStateManager;
import telvifen.br.networking.NetworkHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point: registers the payloads, reads the settings and menu maps, and hooks the
 * server-side game events.
 */
@Mod("betterremoval")
public final class BetterRemoval {
    public static final Logger LOGGER = LoggerFactory.getLogger("betterremoval");

    public BetterRemoval(IEventBus modBus) {
        modBus.addListener(NetworkHandler::registerPayloads);
        // Settings are read before the menu maps, so the container toggles are known from the
        // start.
        BetterRemovalConfig.load();
        MenuMapStore.load();

        NeoForge.EVENT_BUS.addListener(OutputSlotExtractor::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(BetterRemoval::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(BetterRemoval::onPlayerLoggedOut);
    }

    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        // A new login never starts with the key held, whatever was recorded before.
        ExtractKeyStateManager.reset(player);
        if (player instanceof ServerPlayer serverPlayer) {
            InteractionModeManager.sync(serverPlayer);
        }
    }

    private static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        ExtractKeyStateManager.remove(player.getUUID());
        if (player instanceof ServerPlayer serverPlayer) {
            MappingSessionManager.end(serverPlayer);
        }
        MenuSlotAccess.closeAll(player);
    }
}
