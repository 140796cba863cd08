/*
 * Right-clicks with Alt held against a furnace, a menu-mapped test block and a cooking pot, and
 * checks what lands in the player's inventory and what stays in the block. Each test gets a new
 * furnace with coal in fuel slot 1 and ten iron ingots in output slot 2, and a newly joined
 * player. Cleanup releases Alt, resets the mode, removes the BOX map and logs the player out, so
 * no test sees another's state.
 */
package telvifen.br;

import static com.mojang.blaze3d.platform.InputConstants.KEY_LALT;
import static org.junit.jupiter.api.Assertions.*;

import telvifen.br.behavior.Behavior;
import telvifen.br.behavior.InteractionMode;
import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.container.menu.MenuMap;
import telvifen.br.container.menu.MenuMapStore;
import telvifen.br.slot.SlotRole;
import telvifen.br.slot.SlotSet;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import vectorwing.farmersdelight.common.block.entity.CookingPotBlockEntity;

class ExtractionTest {
    static final String BOX = "betterremoval_test:extract_box";
    /**
     * Registering the block gives SlotRules.blockId the id BOX, which is the key the test's menu
     * map is stored under.
     */
    static final Block BOX_BLOCK = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse(BOX), new Block());
    static final BlockPos POS = new BlockPos(0, 64, 1);

    FurnaceBlockEntity furnace = new FurnaceBlockEntity(POS);
    ServerLevel level = TestHost.world(furnace);
    ServerPlayer player;

    /** A mapped block whose slots are reached only through its furnace-like menu. */
    static class Box extends BlockEntity implements MenuProvider {
        /**
         * Three slots back the furnace menu: 0 input, 1 fuel, 2 result.
         */
        final SimpleContainer items = new SimpleContainer(3);
        int opened, closed;

        Box(BlockPos pos) { super(pos, BOX_BLOCK.defaultBlockState()); }

        @Override public Component getDisplayName() { return Component.literal("Box"); }

        @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
            opened++;
            return new FurnaceMenu(id, inventory, items) {
                // Counting removals shows that the menu opened for extraction is closed again.
                @Override public void removed(Player p) { closed++; }
            };
        }
    }

    @BeforeEach
    void join() {
        furnace.setItem(1, new ItemStack(Items.COAL, 5));
        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 10));
        player = TestHost.join(level);
    }

    @AfterEach
    void cleanUp() {
        TestHost.key(KEY_LALT, false);
        InteractionModeManager.setState(player, InteractionMode.DEFAULT);
        MenuMapStore.remove(BOX);
        TestHost.leave(player);
    }

    /**
     * Sums matching stacks over the main inventory slots only.
     */
    int count(Item item) {
        int n = 0;
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++)
            if (player.getInventory().getItem(i).is(item)) n += player.getInventory().getItem(i).getCount();
        return n;
    }

    @Test
    void extractTakesFurnaceOutputAndLeavesFuel() {
        TestHost.key(KEY_LALT, true);
        // A canceled click means the mod handled the interaction; the test without Alt shows it
        // stays uncanceled.
        assertTrue(TestHost.rightClick(player, POS).isCanceled());
        assertEquals(10, count(Items.IRON_INGOT));
        assertTrue(furnace.getItem(2).isEmpty());
        // Coal stays because, from below, the fuel slot only lets buckets out, so the OUTPUT set
        // holds just slot 2.
        assertEquals(5, furnace.getItem(1).getCount());
        assertEquals(0, count(Items.COAL));
    }

    @Test
    void withoutKeyNothingMoves() {
        assertFalse(TestHost.rightClick(player, POS).isCanceled());
        assertEquals(10, furnace.getItem(2).getCount());
        assertEquals(0, count(Items.IRON_INGOT));
    }

    @Test
    void mappedBlockIsServedThroughItsMenu() {
        Box box = new Box(new BlockPos(5, 64, 0));
        level.setBlockEntity(box);
        box.items.setItem(2, new ItemStack(Items.IRON_INGOT, 3));
        // Maps the OUTPUT role to menu slot 2, the furnace menu's result slot, where the three
        // ingots sit.
        MenuMapStore.putOrReplace(new MenuMap(BOX, 39, Map.of(SlotRole.OUTPUT, List.of(2))));
        TestHost.key(KEY_LALT, true);
        assertTrue(TestHost.rightClick(player, box.getBlockPos()).isCanceled());
        assertEquals(3, count(Items.IRON_INGOT));
        assertTrue(box.items.getItem(2).isEmpty());
        // The extraction opens exactly one menu and closes exactly one.
        assertEquals(1, box.opened);
        assertEquals(1, box.closed);
    }

    @Test
    void cookingPotOutputIsExtractedAndSynced() {
        CookingPotBlockEntity pot = new CookingPotBlockEntity(new BlockPos(3, 64, 0));
        level.setBlockEntity(pot);
        Item stew = new Item("Stew", 16);
        // Raw iron in ingredient slot 0 checks that OUTPUT extraction takes only from slot 8.
        pot.getInventory().setStackInSlot(0, new ItemStack(Items.RAW_IRON, 2));
        pot.getInventory().setStackInSlot(8, new ItemStack(stew, 4));
        TestHost.key(KEY_LALT, true);
        assertTrue(TestHost.rightClick(player, pot.getBlockPos()).isCanceled());
        assertEquals(4, count(stew));
        assertTrue(pot.getInventory().getStackInSlot(8).isEmpty());
        assertEquals(2, pot.getInventory().getStackInSlot(0).getCount());
        // The pot's change must be sent to the level as a block update, or clients would keep
        // showing the old stew.
        assertTrue(level.getBlockUpdates().contains(pot.getBlockPos()));
    }

    @Test
    void depositPutsHeldCoalIntoFuel() {
        // The fuel slot is emptied so the whole held stack of 8 coal can go into it.
        furnace.setItem(1, ItemStack.EMPTY);
        player.getInventory().setItem(player.getInventory().selected, new ItemStack(Items.COAL, 8));
        InteractionModeManager.setState(player, new InteractionMode(Behavior.DEPOSIT, SlotSet.FUEL));
        TestHost.key(KEY_LALT, true);
        assertTrue(TestHost.rightClick(player, POS).isCanceled());
        assertEquals(8, furnace.getItem(1).getCount());
        assertTrue(player.getMainHandItem().isEmpty());
    }

    @Test
    void whatDoesNotFitStaysInBlock() {
        // Slots 0-34 are full and slot 35 has room for 4 ingots: 60 + 4 = 64 in the player's
        // inventory, and 10 - 4 = 6 stay in the furnace.
        for (int i = 0; i < 35; i++) player.getInventory().setItem(i, new ItemStack(Items.RAW_IRON, 64));
        player.getInventory().setItem(35, new ItemStack(Items.IRON_INGOT, 60));
        TestHost.key(KEY_LALT, true);
        TestHost.rightClick(player, POS);
        assertEquals(64, count(Items.IRON_INGOT));
        assertEquals(6, furnace.getItem(2).getCount());
    }
}
