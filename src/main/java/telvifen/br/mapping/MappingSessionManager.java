package telvifen.br.mapping;

import telvifen.br.BetterRemoval;
import telvifen.br.behavior.Behavior;
import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.container.menu.MenuMap;
import telvifen.br.container.menu.MenuMapStore;
import telvifen.br.container.menu.MenuResolver;
import telvifen.br.container.rule.SlotRules;
import telvifen.br.networking.MappingFeedbackPayload;
import telvifen.br.slot.SlotRole;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * Server authority for in-world slot->role mapping. A player enters a mapping
 * session on a container block; each edit assigns one menu slot and is validated
 * before it is stored. Feedback is returned only to that player.
 */
public final class MappingSessionManager {
    public static final String ERROR_NO_SESSION = "betterremoval.mapping.error.no_session";
    public static final String ERROR_NO_BLOCK = "betterremoval.mapping.error.no_block";
    public static final String ERROR_NO_MENU = "betterremoval.mapping.error.no_menu";
    public static final String OK = "betterremoval.mapping.ok";
    public static final String CLEARED = "betterremoval.mapping.cleared";

    private static final Logger LOGGER = BetterRemoval.LOGGER;
    /**
     * One session per player, keyed by UUID. Beginning on a different container type replaces it.
     */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    private static final class Session {
        BlockPos pos;
        final String match;
        /** Menu slot count captured when the session began; guards against shape changes. */
        final int menuSize;
        /** The player's live role assignment, menu slot -> role (server truth). */
        final Map<Integer, SlotRole> roles = new LinkedHashMap<>();
        /**
         * True once a full {@link MenuResolver#check} has passed in this session.
         * Only the first edit runs it; later edits rely on the per-slot
         * {@link MenuResolver#isUsable} check on the live menu.
         */
        boolean rebuildChecked;

        Session(BlockPos pos, String match, int menuSize) {
            this.pos = pos;
            this.match = match;
            this.menuSize = menuSize;
        }
    }

    private MappingSessionManager() {}

    /** Begin (or re-open) a session on the container at {@code pos}. */
    public static void begin(ServerPlayer player, BlockPos pos) {
        if (player == null || pos == null) return;
        BlockEntity be = player.level().getBlockEntity(pos);
        if (be == null) return;
        if (!(be instanceof MenuProvider)) {
            fail(player, be, MenuResolver.ERROR_NOT_PROVIDER);
            return;
        }
        // The menu is opened only to read its slot count, then closed right away.
        AbstractContainerMenu probe = MenuResolver.open(be, player);
        if (probe == null) {
            fail(player, be, MenuResolver.ERROR_MENU_FAILED);
            return;
        }
        int menuSize = probe.slots.size();
        MenuResolver.close(probe, player);

        String match = matchKey(be);
        Session existing = SESSIONS.get(player.getUUID());
        // Sessions match by block type only. Beginning again on another block of the same type
        // keeps the earlier session and its roles, and moves it to that block.
        if (existing != null && existing.match.equals(match)) {
            existing.pos = pos;
            sendFeedback(player, existing, true, OK);
            return;
        }
        Session session = new Session(pos, match, menuSize);
        MenuMap stored = MenuMapStore.findExact(match);
        // A stored map is adopted only when its slot count equals the live menu's. Otherwise the
        // session starts with no roles.
        if (stored != null && stored.menuSize() == menuSize) {
            session.roles.putAll(stored.byMenuIndex());
        }
        SESSIONS.put(player.getUUID(), session);
        sendFeedback(player, session, true, OK);
    }

    private static void fail(ServerPlayer player, BlockEntity be, String reasonKey) {
        ResourceLocation id = SlotRules.blockId(be);
        String name = id == null ? be.getClass().getSimpleName() : id.toString();
        player.displayClientMessage(Component.translatable("betterremoval.mapping.failed",
            name, Component.translatable(reasonKey)), false);
        LOGGER.info("[menu-map] cannot map {}: {}", name, reasonKey);
    }

    /**
     * Assign {@code role} (NONE = clear) to menu slot {@code menuIndex}. Validated
     * and persisted on success, rejected (no persistence) on failure.
     */
    public static void setRole(ServerPlayer player, int menuIndex, SlotRole role) {
        if (player == null) return;
        Session session = SESSIONS.get(player.getUUID());
        if (session == null) {
            reject(player, null, ERROR_NO_SESSION);
            return;
        }
        // Mode and availability are checked before anything else, so a stale session is ended
        // rather than reported as an error.
        if (InteractionModeManager.getState(player).behavior() != Behavior.MAPPING) {
            // The player is no longer in Mapping mode; close the stale session.
            end(player);
            return;
        }
        if (!InteractionModeManager.isMappingAvailable()) {
            // Mapping is no longer available; drop the stale session.
            end(player);
            return;
        }
        BlockEntity be = player.level().getBlockEntity(session.pos);
        if (be == null) {
            reject(player, session, ERROR_NO_BLOCK);
            return;
        }
        AbstractContainerMenu menu = player.containerMenu;
        // The player's own inventory menu means no container is open.
        if (menu == null || menu == player.inventoryMenu) {
            reject(player, session, ERROR_NO_MENU);
            return;
        }
        // Role indices refer to the menu shape captured at begin. A menu with a different slot
        // count would shift them.
        if (menu.slots.size() != session.menuSize) {
            reject(player, session, MenuResolver.ERROR_SIZE_CHANGED);
            return;
        }
        // Only slots the resolver accepts as usable may take a role.
        if (!MenuResolver.isUsable(menu, player, menuIndex)) {
            reject(player, session, MenuResolver.ERROR_SLOT_UNUSABLE);
            return;
        }

        // Kept so the edit can be rolled back if the full check rejects it.
        SlotRole previous = session.roles.get(menuIndex);
        if (role == null || role == SlotRole.NONE) {
            session.roles.remove(menuIndex);
        } else {
            session.roles.put(menuIndex, role);
        }
        // The map is built from the roles after the edit, so the check sees the proposed result.
        MenuMap map = new MenuMap(session.match, session.menuSize, MenuMap.toRoleLists(session.roles));
        // Only the first edit of a session pays for the full check. Later edits rely on the
        // per-slot usability test above.
        if (!session.rebuildChecked) {
            String reason = MenuResolver.check(map, be, player);
            if (reason != null) {
                // Restores the exact prior state: the slot is removed if it had no role, otherwise
                // its old role is put back.
                if (previous == null) session.roles.remove(menuIndex);
                else session.roles.put(menuIndex, previous);
                reject(player, session, reason);
                return;
            }
            session.rebuildChecked = true;
        }
        // Each accepted edit replaces the whole stored map. A map left with no roles is reported
        // as CLEARED.
        MenuMapStore.putOrReplace(map);
        LOGGER.info("[menu-map] {} set menu slot {} of {} to {}",
            player.getName().getString(), menuIndex, session.match, role == null ? SlotRole.NONE : role);
        sendFeedback(player, session, true, map.isEmpty() ? CLEARED : OK);
    }

    /**
     * Leave the session. Only an existing session produces a close ack, so this
     * is idempotent.
     */
    public static void end(ServerPlayer player) {
        if (player == null) return;
        // Persist pending map changes before the session closes.
        MenuMapStore.flush();
        if (SESSIONS.remove(player.getUUID()) == null) return;
        // active=false makes the client clear its mirror of the session.
        safeSend(player, new MappingFeedbackPayload(false, true, "", "", 0, List.of()));
    }

    private static void reject(ServerPlayer player, Session session, String key) {
        if (session == null) {
            // Without a server session the client still gets an inactive ack so
            // its Mapping panel closes.
            message(player, key);
            safeSend(player, new MappingFeedbackPayload(false, false, key, "", 0,
                List.of()));
            return;
        }
        sendFeedback(player, session, false, key);
    }

    private static void sendFeedback(ServerPlayer player, Session session, boolean ok, String messageKey) {
        List<MappingFeedbackPayload.RoleEntry> entries = new ArrayList<>();
        // Entries follow the LinkedHashMap insertion order of the edits.
        session.roles.forEach((slot, role) -> entries.add(new MappingFeedbackPayload.RoleEntry(slot, role)));
        safeSend(player, new MappingFeedbackPayload(true, ok, messageKey, session.match, session.menuSize, entries));
    }

    private static void safeSend(ServerPlayer player, MappingFeedbackPayload payload) {
        try {
            // Players without a connection get no packet.
            if (player.connection != null) PacketDistributor.sendToPlayer(player, payload);
        } catch (Throwable ignored) {
            // Feedback must never mask or fail the authoritative role change.
        }
    }

    private static void message(ServerPlayer player, String key) {
        player.displayClientMessage(Component.translatable(key), false);
    }

    private static String matchKey(BlockEntity be) {
        ResourceLocation id = SlotRules.blockId(be);
        // A class-name fallback, e.g. "@" plus the lowercased full class name. The '@' cannot
        // occur in a block id, so the two kinds of key never collide.
        return id != null ? id.toString() : "@" + be.getClass().getName().toLowerCase(Locale.ROOT);
    }
}
