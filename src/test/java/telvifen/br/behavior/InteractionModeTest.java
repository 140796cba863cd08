/*
 * Checks that the mode wheel (V held while scrolling) sets the mode on both server and client
 * without moving the hotbar selection. It also checks that MAPPING is refused while the
 * menu_mapping option is off, and that changing to another behavior ends a running mapping
 * session. After each test V is released, mapping is turned back on and the mode is reset.
 */
package telvifen.br.behavior;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telvifen.br.TestHost;
import telvifen.br.config.BetterRemovalConfig;
import telvifen.br.mapping.MappingSessionState;
import telvifen.br.networking.ExtractionModeSetPayload;
import telvifen.br.slot.SlotSet;

import com.mojang.blaze3d.platform.InputConstants;
import com.mrcrayfish.configured.api.IConfigEntry;
import com.mrcrayfish.configured.api.IConfigValue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class InteractionModeTest {
    private final BlockPos pos = new BlockPos(0, 64, 1);
    private final ServerPlayer player = TestHost.join(TestHost.world(new FurnaceBlockEntity(pos)));

    @AfterEach
    void restore() {
        TestHost.key(InputConstants.KEY_V, false);
        setMenuMapping(true);
        InteractionModeManager.setState(player, InteractionMode.DEFAULT);
    }

    /**
     * Only the root's direct children are searched; the changed tree takes effect through update.
     */
    @SuppressWarnings("unchecked")
    private static void setMenuMapping(boolean on) {
        IConfigEntry root = BetterRemovalConfig.get().createRootEntry();
        for (IConfigEntry leaf : root.getChildren()) {
            if (leaf.getEntryName().equals("menu_mapping")) ((IConfigValue<Boolean>) leaf.getValue()).set(on);
        }
        BetterRemovalConfig.get().update(root);
    }

    @Test
    void modeWheelSetsModeOnServerAndClient() {
        Minecraft client = Minecraft.getInstance();
        TestHost.key(InputConstants.KEY_V, true);
        // One scroll step with V held turns the mode to Extract Input; the selected hotbar slot
        // stays 0.
        client.mouseHandler.onScroll(0, -1);
        assertEquals(0, client.player.getInventory().selected);
        TestHost.key(InputConstants.KEY_V, false);

        InteractionMode mode = InteractionModeManager.getState(player);
        assertEquals(new InteractionMode(Behavior.EXTRACT, SlotSet.INPUT), mode);
        List<Component> chat = player.getChatMessages();
        assertEquals("Mode: Extract Input", chat.get(chat.size() - 1).getString());
        // The client's copy of the mode must match the server's.
        assertEquals(mode, InteractionModeManager.getClientState());
    }

    @Test
    void mappingRefusedWhileOffAndLeavingItEndsSession() {
        setMenuMapping(false);
        // With mapping off the request is ignored and the server keeps DEFAULT.
        PacketDistributor.sendToServer(new ExtractionModeSetPayload(Behavior.MAPPING, SlotSet.OUTPUT));
        assertEquals(InteractionMode.DEFAULT, InteractionModeManager.getState(player));

        setMenuMapping(true);
        PacketDistributor.sendToServer(new ExtractionModeSetPayload(Behavior.MAPPING, SlotSet.OUTPUT));
        // In MAPPING mode, right-clicking the furnace starts a session.
        TestHost.rightClick(player, pos);
        assertTrue(MappingSessionState.isActive());
        // Changing to any other behavior ends the session.
        PacketDistributor.sendToServer(new ExtractionModeSetPayload(Behavior.DEPOSIT, SlotSet.FUEL));
        assertFalse(MappingSessionState.isActive());
    }
}
