/*
 * Checks the refusals of MappingSessionManager.setRole and how the client mirror
 * MappingSessionState follows the feedback. Each refusal sends a MappingFeedbackPayload with ok
 * false and an error key as its message. The mirror takes the payload's active flag, and keeps the
 * message only while active. Other tests move a session to another furnace of the same type, and
 * check that an inactive payload clears the mirror and blocks local edits. endSession resets the
 * mode and removes the furnace map.
 */
package telvifen.br.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telvifen.br.TestHost;
import telvifen.br.behavior.Behavior;
import telvifen.br.behavior.InteractionMode;
import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.container.menu.MenuMapStore;
import telvifen.br.container.menu.MenuResolver;
import telvifen.br.networking.MappingFeedbackPayload;
import telvifen.br.networking.MappingFeedbackPayload.RoleEntry;
import telvifen.br.slot.SlotRole;
import telvifen.br.slot.SlotSet;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MappingRulesTest {
    private final BlockPos pos = new BlockPos(0, 64, 1);
    private final FurnaceBlockEntity furnace = new FurnaceBlockEntity(pos);
    private final ServerLevel level = TestHost.world(furnace);
    private final ServerPlayer player = TestHost.join(level);

    @AfterEach
    void endSession() {
        InteractionModeManager.setState(player, InteractionMode.DEFAULT);
        MenuMapStore.remove("minecraft:furnace");
    }

    /**
     * Tries to mark menuIndex as OUTPUT and reads the last payload sent to the player, which must
     * be the feedback.
     */
    private MappingFeedbackPayload rejected(int menuIndex, String key) {
        MappingSessionManager.setRole(player, menuIndex, SlotRole.OUTPUT);
        List<CustomPacketPayload> sent = player.connection.getSentPayloads();
        MappingFeedbackPayload feedback = (MappingFeedbackPayload) sent.get(sent.size() - 1);
        assertFalse(feedback.ok());
        assertEquals(key, feedback.message());
        assertEquals(feedback.active(), MappingSessionState.isActive());
        assertEquals(feedback.active() ? key : "", MappingSessionState.getMessage());
        return feedback;
    }

    @Test
    void setRoleRejections() {
        // No session exists yet, so the refusal is NO_SESSION and the feedback is inactive.
        assertFalse(rejected(2, MappingSessionManager.ERROR_NO_SESSION).active());

        // Mapping mode plus a right-click begins a session, but with no menu open the refusal is
        // NO_MENU.
        InteractionModeManager.setState(player, new InteractionMode(Behavior.MAPPING, SlotSet.OUTPUT));
        TestHost.rightClick(player, pos);
        rejected(2, MappingSessionManager.ERROR_NO_MENU);
        // A menu with no slots no longer matches the session's size.
        player.containerMenu = new AbstractContainerMenu(1) {};
        rejected(2, MenuResolver.ERROR_SIZE_CHANGED);
        // With the real furnace menu open, index 5 is refused as unusable.
        player.openMenu(furnace);
        rejected(5, MenuResolver.ERROR_SLOT_UNUSABLE);

        // The live menu still fits the session, but the block's own menu no longer does.
        level.setBlockEntity(new FurnaceBlockEntity(pos) {
            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player owner) {
                return new AbstractContainerMenu(id) {};
            }
        });
        assertTrue(rejected(2, MenuResolver.ERROR_SIZE_CHANGED).roles().isEmpty());
        assertEquals(SlotRole.NONE, MappingSessionState.getRole(2));
    }

    @Test
    void beginOnAnotherBlockOfTheSameTypeMovesTheSession() {
        BlockPos other = new BlockPos(0, 64, 3);
        FurnaceBlockEntity second = new FurnaceBlockEntity(other);
        level.setBlockEntity(second);
        InteractionModeManager.setState(player, new InteractionMode(Behavior.MAPPING, SlotSet.OUTPUT));
        // The session begins on the first furnace; that block entity is removed and the second
        // furnace is right-clicked. setRole on the second furnace's menu then succeeds, and the
        // message is shown if it doesn't.
        TestHost.rightClick(player, pos);
        level.removeBlockEntity(pos);
        TestHost.rightClick(player, other);
        player.openMenu(second);
        MappingSessionManager.setRole(player, 2, SlotRole.OUTPUT);
        assertTrue(MappingSessionState.isOk(), MappingSessionState.getMessage());
        assertEquals(SlotRole.OUTPUT, MappingSessionState.getRole(2));
    }

    @Test
    void clientMirrorClearsWhenInactiveAndIgnoresLocalEditsWithoutSession() {
        List<RoleEntry> roles = List.of(new RoleEntry(2, SlotRole.OUTPUT));
        // The first payload (active) fills the mirror. The second (inactive, ok false) clears the
        // roles and message and leaves isOk true.
        PacketDistributor.sendToPlayer(player, new MappingFeedbackPayload(true, false, "m", "x", 39, roles));
        PacketDistributor.sendToPlayer(player, new MappingFeedbackPayload(false, false, "m", "x", 39, roles));
        assertFalse(MappingSessionState.isActive());
        assertTrue(MappingSessionState.isOk());
        assertEquals("", MappingSessionState.getMessage());
        assertTrue(MappingSessionState.getRoles().isEmpty());

        // With no active session, a local edit is ignored and slot 2 stays NONE.
        MappingSessionState.setLocalRole(2, SlotRole.OUTPUT);
        assertEquals(SlotRole.NONE, MappingSessionState.getRole(2));
    }
}
