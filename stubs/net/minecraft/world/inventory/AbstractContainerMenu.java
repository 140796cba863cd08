// Stand-in for Minecraft's AbstractContainerMenu: the slots a menu shows, by menu index.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    protected AbstractContainerMenu(int containerId) {}

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The 27 main slots, then the hotbar, laid out as in every vanilla container screen. */
    protected void addPlayerInventory(Inventory inventory, int top) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, top + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(inventory, col, 8 + col * 18, top + 58));
    }

    public Slot getSlot(int index) { return slots.get(index); }

    /** Called when the menu is closed for the player. */
    public void removed(Player player) {}
}
