/*
 * Presents a Farmer's Delight Cooking Pot block entity as a nine-slot ContainerAccess. Each get,
 * insert and remove is forwarded to FarmersDelightSupport with the pot's position, the block
 * entity and a null first argument. Indices outside 0 to 8 are rejected here before any call.
 * markDirty marks the block entity changed and then syncs it.
 */
package telvifen.br.container.access;

import telvifen.br.container.support.ContainerAccess;
import telvifen.br.container.sync.ContainerSync;
import telvifen.br.farmersdelight.FarmersDelightSupport;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Farmer's Delight Cooking Pot as one inventory of 9 slots.
 *
 * All operations are routed to {@link FarmersDelightSupport}, which handles the pot's
 * real slots.
 */
public final class CookingPotAccess implements ContainerAccess {
    private static final int SIZE = 9;

    private final BlockEntity be;

    public CookingPotAccess(BlockEntity be) { this.be = be; }

    @Override
    public int size() { return SIZE; }

    @Override public ItemStack get(int i) {
        if (i < 0 || i >= SIZE) return ItemStack.EMPTY;
        ItemStack s = FarmersDelightSupport.getSlot(null, be.getBlockPos(), be, i);
        // A null result from the support layer becomes an empty stack.
        return s == null ? ItemStack.EMPTY : s;
    }

    @Override public int insert(int i, ItemStack stack, boolean sim) {
        // Out-of-range slots accept nothing, so a return of 0 means no items were inserted.
        if (i < 0 || i >= SIZE) return 0;
        return FarmersDelightSupport.insertToSlot(null, be.getBlockPos(), be, i, stack, sim);
    }

    @Override public void remove(int i, int amt) {
        if (i < 0 || i >= SIZE) return;
        FarmersDelightSupport.removeFromSlot(null, be.getBlockPos(), be, i, amt);
    }

    @Override public void markDirty() {
        be.setChanged();
        ContainerSync.sync(be);
    }
}
