/*
 * Checks the rules that MenuSlotAccess (through an open menu's slots) and InventoryAccess
 * (straight on a container) apply when taking and inserting items. These include slot pickup and
 * placement rules, stack and container limits, and which menus closeAll closes. Each test gets
 * fresh players and a fresh furnace as instance fields. cleanUp calls closeAll for both players,
 * so menus registered in one test can't reach the next.
 */
package telvifen.br.container.access;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AccessRulesTest {
    /**
     * Two players in separate levels, so closeAll can be checked one player at a time.
     */
    ServerPlayer p1 = new ServerPlayer(new ServerLevel(), UUID.randomUUID(), "P1");
    ServerPlayer p2 = new ServerPlayer(new ServerLevel(), UUID.randomUUID(), "P2");
    FurnaceBlockEntity furnace = new FurnaceBlockEntity(new BlockPos(0, 64, 1));
    /**
     * Players whose menus were closed, in call order, filled by recordingMenu's removed override.
     */
    List<Player> closed = new ArrayList<>();

    @AfterEach
    void cleanUp() {
        // Constructing a MenuSlotAccess is enough to tie its menu to the player (see the closeAll
        // test), so each test's menus are closed here.
        MenuSlotAccess.closeAll(p1);
        MenuSlotAccess.closeAll(p2);
    }

    MenuSlotAccess furnaceAccess() {
        // Opens a furnace menu with p1's inventory and passes the same furnace as the access's
        // third argument.
        return new MenuSlotAccess(new FurnaceMenu(1, p1.getInventory(), furnace), p1, furnace);
    }

    /**
     * One-slot menu whose removed callback appends the player to closed, so the effect of closeAll
     * can be seen.
     */
    AbstractContainerMenu recordingMenu(Slot slot) {
        return new AbstractContainerMenu(1) {
            { addSlot(slot); }

            @Override public void removed(Player player) { closed.add(player); }
        };
    }

    @Test
    void takeRefusedBySlotRules() {
        SimpleContainer locked = new SimpleContainer(1);
        locked.setItem(0, new ItemStack(Items.COAL, 5));
        Slot noPickup = new Slot(locked, 0, 0, 0) {
            @Override public boolean mayPickup(Player player) { return false; }
        };
        // The slot's mayPickup returns false, so take returns an empty stack and all 5 coal stay
        // in the container.
        assertTrue(new MenuSlotAccess(recordingMenu(noPickup), p1, null).take(0, 5, p1).isEmpty());
        assertEquals(5, locked.getItem(0).getCount());

        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 10));
        MenuSlotAccess access = furnaceAccess();
        // Asking for 4 of the 10 ingots in the furnace output yields nothing and leaves 10. Asking
        // for all 10 moves the whole stack and empties the slot.
        assertTrue(access.take(2, 4, p1).isEmpty());
        assertEquals(10, furnace.getItem(2).getCount());
        assertEquals(10, access.take(2, 10, p1).getCount());
        assertTrue(furnace.getItem(2).isEmpty());
    }

    @Test
    void insertStopsAtStackLimit() {
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 60));
        // The slot holds 60 raw iron with a limit of 64, so only 64 - 60 = 4 of the 10 offered go
        // in; insert returns that count.
        assertEquals(4, furnaceAccess().insert(0, new ItemStack(Items.RAW_IRON, 10), false));
        assertEquals(64, furnace.getItem(0).getCount());

        SimpleContainer chest = new SimpleContainer(1);
        chest.setItem(0, new ItemStack(Items.BUCKET, 14));
        ItemStack buckets = new ItemStack(Items.BUCKET, 5);
        // Buckets stack to 16, so 14 already present leave room for 2. The slot reaches 16, and
        // the offered stack still holds its 5, since insert doesn't shrink it.
        assertEquals(2, new InventoryAccess(null, chest).insert(0, buckets, false));
        assertEquals(16, chest.getItem(0).getCount());
        assertEquals(5, buckets.getCount());

        // The container's own limit of 1 is below coal's 64. The first insert places 1, and the
        // second places 0 because the slot is full.
        SimpleContainer single = new SimpleContainer(1) {
            @Override public int getMaxStackSize() { return 1; }
        };
        assertEquals(1, new InventoryAccess(null, single).insert(0, new ItemStack(Items.COAL, 5), false));
        assertEquals(0, new InventoryAccess(null, single).insert(0, new ItemStack(Items.COAL, 5), false));
        assertEquals(1, single.getItem(0).getCount());
    }

    @Test
    void insertRefusedBySlot() {
        ItemStack iron = new ItemStack(Items.IRON_INGOT, 3);
        // Furnace slot 1 refuses iron ingots through both the menu and InventoryAccess, and slot 2
        // refuses coal through InventoryAccess, so the furnace stays empty.
        assertEquals(0, furnaceAccess().insert(1, iron, false));
        InventoryAccess access = new InventoryAccess(furnace, furnace);
        assertEquals(0, access.insert(1, iron, false));
        assertEquals(0, access.insert(2, new ItemStack(Items.COAL, 3), false));
        assertTrue(furnace.isEmpty());
    }

    @Test
    void closeAllClosesOnlyThatPlayersMenus() {
        // Only constructing each access registers its menu; nothing else is called on it.
        new MenuSlotAccess(recordingMenu(new Slot(new SimpleContainer(1), 0, 0, 0)), p1, null);
        new MenuSlotAccess(recordingMenu(new Slot(new SimpleContainer(1), 0, 0, 0)), p2, null);
        // closeAll(p1) closes only p1's menu, so closed holds just p1; p2 is added only by its own
        // call.
        MenuSlotAccess.closeAll(p1);
        assertEquals(List.of(p1), closed);
        MenuSlotAccess.closeAll(p2);
        assertEquals(List.of(p1, p2), closed);
    }
}
