// Stand-in for Minecraft's FurnaceMenu: input 0, fuel 1, result 2, then the player's 36 slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

public class FurnaceMenu extends AbstractContainerMenu {
    /** The client's menu, over a local copy of the furnace's three slots. */
    public FurnaceMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(3));
    }

    public FurnaceMenu(int containerId, Inventory inventory, Container furnace) {
        super(containerId);
        addSlot(new Slot(furnace, 0, 56, 17));
        addSlot(new Slot(furnace, 1, 56, 53) {
            @Override public boolean mayPlace(ItemStack stack) {
                return FurnaceBlockEntity.isFuel(stack) || stack.is(Items.BUCKET);
            }
        });
        addSlot(new Slot(furnace, 2, 116, 35) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        addPlayerInventory(inventory, 84);
    }
}
