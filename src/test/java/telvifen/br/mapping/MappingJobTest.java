/*
 * Runs a whole mapping session from start to end. The player switches to mapping mode and
 * right-clicks the furnace to begin. Then, with the furnace screen open and left alt held, two
 * scrolls over the output slot mark it OUTPUT. Switching back to extract ends the session and
 * saves the map. The test checks the map in MenuMapStore and in menu-maps.json, the tint drawn on
 * the slot, the cursor handles MappingCursors sets, and that a later alt right-click pulls items
 * through MenuContainerSupport. cleanUp releases alt, closes the screen, resets the mode and
 * removes the furnace map.
 */
package telvifen.br.mapping;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import telvifen.br.OutputSlotExtractor;
import telvifen.br.TestHost;
import telvifen.br.behavior.Behavior;
import telvifen.br.behavior.InteractionMode;
import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.client.MappingCursors;
import telvifen.br.container.menu.MenuMap;
import telvifen.br.container.menu.MenuMapParser;
import telvifen.br.container.menu.MenuMapStore;
import telvifen.br.container.support.MenuContainerSupport;
import telvifen.br.networking.ExtractionModeSetPayload;
import telvifen.br.slot.SlotRole;
import telvifen.br.slot.SlotSet;

import com.mojang.blaze3d.platform.InputConstants;

import java.awt.Color;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MappingJobTest {
    private static final String FURNACE = "minecraft:furnace";
    private final BlockPos pos = new BlockPos(0, 64, 1);
    private final FurnaceBlockEntity furnace = new FurnaceBlockEntity(pos);
    /**
     * Each test instance gets a world holding the furnace at pos, with the player already joined.
     */
    private final ServerPlayer player = TestHost.join(TestHost.world(furnace));

    @AfterEach
    void cleanUp() {
        TestHost.key(InputConstants.KEY_LALT, false);
        Minecraft.getInstance().setScreen(null);
        InteractionModeManager.setState(player, InteractionMode.DEFAULT);
        MenuMapStore.remove(FURNACE);
    }

    @Test
    void mapFurnaceOutputThenExtractThroughMap() throws Exception {
        // In mapping mode the right-click isn't canceled and begins a session sized to the furnace
        // menu: 3 furnace slots plus the player's 36.
        PacketDistributor.sendToServer(new ExtractionModeSetPayload(Behavior.MAPPING, SlotSet.OUTPUT));
        assertFalse(TestHost.rightClick(player, pos).isCanceled());
        assertTrue(MappingSessionState.isActive());
        assertEquals(39, MappingSessionState.getMenuSize());

        // The server menu's id is reused so the client FurnaceMenu matches it.
        int id = player.openMenu(furnace).getAsInt();
        Minecraft client = Minecraft.getInstance();
        Inventory inventory = client.player.getInventory();
        FurnaceScreen screen = new FurnaceScreen(new FurnaceMenu(id, inventory), inventory, Component.literal("Furnace"));
        client.setScreen(screen);
        // The furnace output slot is drawn 116, 35 from the GUI corner; adding 8, 8 puts the mouse
        // in the middle of the 16-pixel slot.
        int x = screen.getGuiLeft() + 116;
        int y = screen.getGuiTop() + 35;
        TestHost.key(InputConstants.KEY_LALT, true);
        client.mouseHandler.onMove(x + 8, y + 8);
        GuiGraphics graphics = new GuiGraphics(427, 240);
        client.render(graphics); // a frame finds the hovered slot, as in the game
        // Two scroll steps down move slot 2 from NONE through INPUT to OUTPUT, as SlotRole.next
        // cycles. The cursor after the first step is kept for comparison, and each step needs a
        // rendered frame.
        client.mouseHandler.onScroll(0, -1);
        client.render(graphics);
        long inputCursor = cursor();
        client.mouseHandler.onScroll(0, -1);
        client.render(graphics);
        // Under a display the window is real: each brush sets its own cursor made from its PNG.
        boolean window = client.getWindow().getWindow() != 0;
        // With no window the handle is 0 and the expected result is false. With a window, both
        // roles must have positive cursor handles that differ from each other.
        assertEquals(window, inputCursor > 0 && cursor() > 0 && cursor() != inputCursor);

        // The role is already stored before the session ends.
        assertArrayEquals(new int[] {2}, MenuMapStore.findExact(FURNACE).slots(SlotRole.OUTPUT));
        // A pixel near the slot's lower left must be tinted so that blue and green both exceed
        // red.
        Color pixel = new Color(graphics.image().getRGB(x + 2, y + 12));
        assertTrue(pixel.getBlue() > pixel.getRed() && pixel.getGreen() > pixel.getRed(), pixel.toString());

        // Switching to extract ends the session and clears the client's roles, and the saved file
        // must hold slot 2 as OUTPUT.
        PacketDistributor.sendToServer(new ExtractionModeSetPayload(Behavior.EXTRACT, SlotSet.OUTPUT));
        assertFalse(MappingSessionState.isActive());
        assertTrue(MappingSessionState.getRoles().isEmpty());
        try (Reader reader = Files.newBufferedReader(TestHost.GAME_DIR.resolve("config/better-removal/menu-maps.json"))) {
            List<MenuMap> saved = MenuMapParser.parseFile(reader);
            assertTrue(saved.stream().anyMatch(map -> map.match().equals(FURNACE)
                    && map.byMenuIndex().equals(Map.of(2, SlotRole.OUTPUT))));
        }

        client.setScreen(null);
        // Closing the screen sets currentHandle back below zero.
        assertTrue(cursor() < 0, "the default cursor is back");
        player.closeContainer();
        // Left alt is still held from the mapping steps. With the furnace now mapped, supportFor
        // picks MenuContainerSupport, and the canceled right-click moves the 3 ingots into
        // inventory slot 0.
        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 3));
        assertInstanceOf(MenuContainerSupport.class, OutputSlotExtractor.supportFor(furnace));
        assertTrue(TestHost.rightClick(player, pos).isCanceled());
        assertEquals(3, player.getInventory().getItem(0).getCount());
        assertTrue(furnace.getItem(2).isEmpty());
    }

    /** The cursor MappingCursors last set on the window: 0 the default, -1 none since the last restore. */
    private static long cursor() throws ReflectiveOperationException {
        // Reads the private static field by reflection; getLong takes null because the field is
        // static.
        Field current = MappingCursors.class.getDeclaredField("currentHandle");
        current.setAccessible(true);
        return current.getLong(null);
    }
}
