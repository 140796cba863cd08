package telvifen.br.container.menu;

import telvifen.br.BetterRemoval;
import telvifen.br.slot.SlotRole;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;

/**
 * Builds a block entity's real menu through {@link MenuProvider} so that {@link MenuMap}s can be checked
 * against its slots.
 *
 * <p>Block entities that do not implement {@link MenuProvider} cannot be mapped.</p>
 */
public final class MenuResolver {

    /** The block entity does not provide a menu, so it cannot be mapped. */
    public static final String ERROR_NOT_PROVIDER = "betterremoval.mapping.error.not_provider";
    /** Menu construction threw or returned {@code null}. */
    public static final String ERROR_MENU_FAILED = "betterremoval.mapping.error.menu_failed";
    /** The built menu's slot count differs from the mapping's menu size. */
    public static final String ERROR_SIZE_CHANGED = "betterremoval.mapping.error.size_changed";
    /** A mapped slot is missing, fake, or belongs to the player's inventory. */
    public static final String ERROR_SLOT_UNUSABLE = "betterremoval.mapping.error.slot_unusable";

    private static final Logger LOGGER = BetterRemoval.LOGGER;

    /** The last logged message per block entity class, used to suppress repeated identical logs. */
    private static final Map<String, String> LAST_LOGGED = new ConcurrentHashMap<>();

    private MenuResolver() {
    }

    /**
     * Builds the block entity's menu (to be closed with {@link #close}).
     *
     * @param blockEntity The block entity to be mapped.
     * @param player      player the menu is built for.
     * @return The built menu, or {@code null} (not provided / failed to be built).
     */
    public static AbstractContainerMenu open(final BlockEntity blockEntity, final Player player) {
        if (blockEntity == null || player == null) {
            return null;
        }
        // A block entity that is not a provider returns null without logging. check() reports it
        // separately as not_provider.
        if (!(blockEntity instanceof MenuProvider provider)) {
            return null;
        }
        try {
            // Container id 0 is passed because the menu is only built to inspect its slots and is
            // then closed.
            return provider.createMenu(0, player.getInventory(), player);
        } catch (final Throwable t) {
            // Logging goes through logOnce so a block type that keeps failing does not repeat the
            // same line.
            logOnce(blockEntity, "menu construction failed: " + t);
            return null;
        }
    }

    /**
     * Finishes using a built menu by calling {@code removed(player)}.
     * Exceptions are swallowed without logging.
     */
    public static void close(final AbstractContainerMenu menu, final Player player) {
        if (menu == null) {
            return;
        }
        try {
            // Calling removed lets the menu undo what opening it did. A throwing menu must not
            // abort the caller.
            menu.removed(player);
        } catch (final Throwable ignored) {
            // Best effort.
        }
    }

    /**
     * A menu slot is usable if it exists, is not fake, and does not belong to the player's inventory.
     */
    public static boolean isUsable(final AbstractContainerMenu menu, final Player player, final int menuIndex) {
        // The index is bounds-checked first because getSlot would throw on an out-of-range index.
        if (menu == null || menuIndex < 0 || menuIndex >= menu.slots.size()) {
            return false;
        }
        try {
            final Slot slot = menu.getSlot(menuIndex);
            if (slot == null || slot.isFake()) {
                return false;
            }
            // With a null player, the inventory check is skipped, so a player-inventory slot
            // counts as usable.
            return player == null || slot.container != player.getInventory();
        } catch (final Throwable t) {
            return false;
        }
    }

    /**
     * Validates that a mapping fits the block entity's menu (the menu is built and closed inside).
     * Returns the translation key of the reason it does not fit, or {@code null} if it does.
     * Items are neither inserted nor extracted.
     */
    public static String check(final MenuMap map, final BlockEntity blockEntity, final Player player) {
        if (map == null) {
            return ERROR_MENU_FAILED;
        }
        if (!(blockEntity instanceof MenuProvider)) {
            return ERROR_NOT_PROVIDER;
        }
        final AbstractContainerMenu menu = open(blockEntity, player);
        if (menu == null) {
            return ERROR_MENU_FAILED;
        }
        try {
            // The count includes the player inventory slots. For example, a menu with 3 block
            // slots plus the 36 player slots needs menuSize 39.
            if (menu.slots.size() != map.menuSize()) {
                return ERROR_SIZE_CHANGED;
            }
            // Slots with role NONE are not required to be usable.
            for (final SlotRole role : List.of(SlotRole.INPUT, SlotRole.FUEL, SlotRole.OUTPUT)) {
                for (final int index : map.slots(role)) {
                    if (!isUsable(menu, player, index)) {
                        return ERROR_SLOT_UNUSABLE;
                    }
                }
            }
            return null;
        } catch (final Throwable t) {
            return ERROR_MENU_FAILED;
        } finally {
            // The menu is closed on every path, including the early size return.
            close(menu, player);
        }
    }

    /**
     * Finds the player in the level closest to {@code pos} (by Manhattan distance), to build menus that
     * need a player. Returns {@code null} if there is none or the level is not a server level.
     */
    public static Player probePlayer(final Level level, final BlockPos pos) {
        // Client levels and a null position yield no player.
        if (!(level instanceof ServerLevel serverLevel) || pos == null) {
            return null;
        }
        Player best = null;
        int bestDistance = Integer.MAX_VALUE;
        try {
            for (final ServerPlayer player : serverLevel.players()) {
                final BlockPos playerPos = player.blockPosition();
                // For example, a player at (1,64,2) and pos (0,60,0) give 1+4+2=7.
                final int distance = Math.abs(playerPos.getX() - pos.getX())
                        + Math.abs(playerPos.getY() - pos.getY())
                        + Math.abs(playerPos.getZ() - pos.getZ());
                // A strict comparison means ties keep the first player in iteration order.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = player;
                }
            }
        } catch (final Throwable t) {
            return null;
        }
        return best;
    }

    private static void logOnce(final BlockEntity blockEntity, final String message) {
        final String key = blockEntity.getClass().getName();
        // Overwrite on every call, and only log if the message differs from the previous one.
        if (message.equals(LAST_LOGGED.put(key, message))) {
            return;
        }
        LOGGER.info("[menu-map] {}: {}", key, message);
    }
}
