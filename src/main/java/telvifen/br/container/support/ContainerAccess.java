package telvifen.br.container.support;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface ContainerAccess {
    int size();

    ItemStack get(int slot);

    int insert(int slot, ItemStack stack, boolean simulate);

    void remove(int slot, int amount);

    /**
     * Removes up to {@code amount} items from {@code slot} and returns them as a
     * copy; returns {@link ItemStack#EMPTY} when the slot is empty or amount is not positive.
     */
    default ItemStack take(int slot, int amount, Player player) {
        ItemStack stack = get(slot);
        if (stack.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        // The copy is sized before remove runs, so the result does not depend on what remove does
        // to the slot's stack; asking 10 from 4 returns 4.
        int take = Math.min(amount, stack.getCount());
        ItemStack out = stack.copy();
        out.setCount(take);
        remove(slot, take);
        return out;
    }

    void markDirty();
}
