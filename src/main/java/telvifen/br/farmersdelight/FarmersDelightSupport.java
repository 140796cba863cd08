package telvifen.br.farmersdelight;

import telvifen.br.OutputSlotExtractor;
import telvifen.br.container.access.CookingPotAccess;
import telvifen.br.container.support.ContainerAccess;
import telvifen.br.container.support.ContainerSupport;
import telvifen.br.slot.SlotSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.ItemStackHandler;

import vectorwing.farmersdelight.common.block.entity.CookingPotBlockEntity;

/**
 * Farmer's Delight's cooking pot: slot helpers over its {@link ItemStackHandler} (0-5 ingredients,
 * 6 meal display, 7 container, 8 output), and the pot's {@link ContainerSupport}.
 *
 * <p>The pot class exists only with Farmer's Delight installed; it is touched only after
 * {@link #enabled()} has found the mod loaded.
 */
public final class FarmersDelightSupport implements ContainerSupport {
    @Override public String configKey() { return "farmersdelight_cooking_pot"; }

    @Override public boolean enabled() {
        return ModList.get().isLoaded("farmersdelight") && OutputSlotExtractor.isContainerEnabled(configKey());
    }

    @Override public boolean matches(BlockEntity be) {
        return be instanceof CookingPotBlockEntity;
    }

    @Override
    public ContainerAccess access(BlockEntity be) {
        return new CookingPotAccess(be);
    }

    @Override
    public int[] extractSlots(BlockEntity be, SlotSet set) {
        // The meal display slot (6) is never taken from.
        return switch (set) {
            case OUTPUT -> new int[] {8};
            case INPUT  -> new int[] {0, 1, 2, 3, 4, 5};
            case FUEL   -> null;
            case ALL    -> new int[] {0, 1, 2, 3, 4, 5, 7, 8};
        };
    }

    @Override
    public int[] depositSlots(BlockEntity be, SlotSet set) {
        return set == SlotSet.INPUT ? new int[] {0, 1, 2, 3, 4, 5} : null;
    }

    public static ItemStack getSlot(Level level, BlockPos pos, BlockEntity be, int slot) {
        ItemStackHandler inventory = inventory(level, pos, be);
        return inventory == null ? ItemStack.EMPTY : inventory.getStackInSlot(slot);
    }

    /** @return the count inserted (or that would be, when simulating) */
    public static int insertToSlot(Level level, BlockPos pos, BlockEntity be, int slot, ItemStack stack, boolean simulate) {
        ItemStackHandler inventory = inventory(level, pos, be);
        if (inventory == null) return 0;
        // The handler may keep the stack it is given, so it gets a copy and the caller's stack is
        // left alone, as with the other accesses.
        ItemStack remainder = inventory.insertItem(slot, stack.copy(), simulate);
        return stack.getCount() - remainder.getCount();
    }

    public static void removeFromSlot(Level level, BlockPos pos, BlockEntity be, int slot, int amount) {
        ItemStackHandler inventory = inventory(level, pos, be);
        if (inventory != null) inventory.extractItem(slot, amount, false);
    }

    /** The pot's handler; without a block entity the level and position find it. */
    private static ItemStackHandler inventory(Level level, BlockPos pos, BlockEntity be) {
        BlockEntity target = be != null ? be : level == null ? null : level.getBlockEntity(pos);
        return target instanceof CookingPotBlockEntity pot ? pot.getInventory() : null;
    }
}
