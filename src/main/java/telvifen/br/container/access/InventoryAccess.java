package telvifen.br.container.access;

import telvifen.br.container.Stacks;
import telvifen.br.container.support.ContainerAccess;
import telvifen.br.container.sync.ContainerSync;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Generic read-write access to a {@link Container}.
 *
 * <p>Respects {@link Container#canPlaceItem} when filling an empty slot, so a slot can
 * refuse an item, and {@link Container#getMaxStackSize} in every slot.
 */
public final class InventoryAccess implements ContainerAccess {
    private final BlockEntity be;        // the block entity (for save/sync), may be null
    private final Container container;

    public InventoryAccess(BlockEntity be, Container container) {
        this.be = be;
        this.container = container;
    }

    @Override
    public int size() {
        // A container that throws here counts as size 0, so every index is then out of range.
        try { return container.getContainerSize(); } catch (Throwable t) { return 0; }
    }

    @Override
    public ItemStack get(int i) {
        if (i < 0 || i >= size()) return ItemStack.EMPTY;
        try {
            ItemStack s = container.getItem(i);
            return s == null ? ItemStack.EMPTY : s;
        } catch (Throwable t) { return ItemStack.EMPTY; }
    }

    @Override
    public int insert(int i, ItemStack stack, boolean sim) {
        if (stack == null || stack.isEmpty()) return 0;
        if (i < 0 || i >= size()) return 0;               // index out of range -> nothing fits
        ItemStack cur = get(i);
        if (cur.isEmpty()) {
            if (!canPlaceItem(i, stack)) return 0;            // slot refuses this item
            // An empty slot takes up to the stack's own maximum or the container's limit, whichever
            // is lower. For example, 80 of a 64-stack item places 64.
            int room = Math.min(stack.getMaxStackSize(), container.getMaxStackSize());
            int put = Math.min(stack.getCount(), room);
            if (put <= 0) return 0;
            if (!sim) {
                // A copy is placed, so the caller's stack keeps its count.
                ItemStack placed = stack.copy();
                placed.setCount(put);
                container.setItem(i, placed);
            }
            return put;
        }
        if (Stacks.isSameItem(cur, stack)) {
            // For example, 50 held with a maximum of 64 leaves room for 14, so inserting 20 places
            // 14 and returns 14.
            int room = Math.min(cur.getMaxStackSize(), container.getMaxStackSize()) - cur.getCount();   // stack limit: extras are not moved
            int put = Math.min(stack.getCount(), room);
            if (put <= 0) return 0;
            // cur is the container's own stack; setItem is still called so the container sees the
            // change.
            if (!sim) { cur.grow(put); container.setItem(i, cur); }
            return put;
        }
        return 0;                                          // different item -> doesn't fit here
    }

    @Override
    public void remove(int i, int amt) {
        if (amt <= 0) return;
        if (i < 0 || i >= size()) return;                 // index out of range -> nothing to remove
        ItemStack s = get(i);
        if (s.isEmpty()) return;
        // Removing more than is held empties the stack, and the slot is then set to EMPTY.
        s.shrink(amt);
        container.setItem(i, s.isEmpty() ? ItemStack.EMPTY : s);
    }

    @Override
    public void markDirty() {
        container.setChanged();
        // The block entity is skipped when it is itself the container, so it is not marked twice.
        if (be != null && container != be) be.setChanged();
        ContainerSync.sync(be);
    }

    private boolean canPlaceItem(int i, ItemStack stack) {
        // A filter that throws counts as refusing the item.
        try { return container.canPlaceItem(i, stack); } catch (Throwable t) { return false; }
    }
}
