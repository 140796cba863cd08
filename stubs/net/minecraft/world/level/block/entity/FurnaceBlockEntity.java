// Stand-in for Minecraft's furnace block entity: input 0, fuel 1, result 2, with the game's face and slot rules.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class FurnaceBlockEntity extends BlockEntity implements WorldlyContainer, MenuProvider {
    private static final int[] SLOTS_FOR_UP = {0};
    private static final int[] SLOTS_FOR_DOWN = {2, 1};
    private static final int[] SLOTS_FOR_SIDES = {1};

    private final SimpleContainer items = new SimpleContainer(3) {
        @Override public void setChanged() { FurnaceBlockEntity.this.setChanged(); }
    };

    public FurnaceBlockEntity(BlockPos pos) {
        super(pos, Blocks.FURNACE.defaultBlockState());
    }

    /**
     * Only coal counts as fuel in this stub, while many other items burn in Minecraft's furnace.
     */
    public static boolean isFuel(ItemStack stack) {
        return stack.is(Items.COAL);
    }

    @Override public int getContainerSize() { return items.getContainerSize(); }

    @Override public boolean isEmpty() { return items.isEmpty(); }

    @Override public ItemStack getItem(int slot) { return items.getItem(slot); }

    @Override public ItemStack removeItem(int slot, int amount) { return items.removeItem(slot, amount); }

    /**
     * Only stores the stack here; Minecraft's furnace also restarts cooking progress when a
     * different item goes into input slot 0.
     */
    @Override public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }

    /** Nothing goes into the result slot; the fuel slot takes fuel, or one empty bucket. */
    @Override public boolean canPlaceItem(int slot, ItemStack stack) {
        if (slot == 2) return false;
        if (slot != 1) return true;
        return isFuel(stack) || stack.is(Items.BUCKET) && !getItem(1).is(Items.BUCKET);
    }

    @Override public int[] getSlotsForFace(Direction side) {
        if (side == Direction.DOWN) return SLOTS_FOR_DOWN;
        return side == Direction.UP ? SLOTS_FOR_UP : SLOTS_FOR_SIDES;
    }

    /** From below, the fuel slot only gives up an empty bucket. */
    @Override public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        // Only an empty bucket leaves the fuel slot through the bottom here; Minecraft also lets a
        // water bucket out.
        return side != Direction.DOWN || slot != 1 || stack.is(Items.BUCKET);
    }

    @Override public Component getDisplayName() { return Component.translatable("container.furnace"); }

    @Override public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new FurnaceMenu(containerId, inventory, this);
    }
}
