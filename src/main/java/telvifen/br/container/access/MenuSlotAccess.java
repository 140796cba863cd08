package telvifen.br.container.access;

import telvifen.br.container.menu.MenuResolver;
import telvifen.br.container.support.ContainerAccess;
import telvifen.br.container.sync.ContainerSync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Reads and writes a container through the slots of an open menu, using only the generic
 * {@link Slot}/{@link AbstractContainerMenu} API, so the menu's own slots enforce their
 * rules (placement filters, stack limits, modification checks).
 */
public final class MenuSlotAccess implements ContainerAccess {
    /** The open accesses, so their menus can be closed later. */
    private static final List<MenuSlotAccess> OPEN =
            Collections.synchronizedList(new ArrayList<>());

    /** Closes every open access of the given player, or of all players when it is null. */
    public static void closeAll(Player onlyPlayer) {
        List<MenuSlotAccess> mine;
        // Take a snapshot and clear it under the lock, then close the menus outside the lock.
        synchronized (OPEN) {
            mine = new ArrayList<>(OPEN);
            OPEN.clear();
        }
        List<MenuSlotAccess> keep = new ArrayList<>();
        for (MenuSlotAccess access : mine) {
            // Accesses of other players are compared by identity and kept. A null player closes
            // every access.
            if (onlyPlayer != null && access.player != onlyPlayer) { keep.add(access); continue; }
            access.close();
        }
        // Accesses added by other threads in the meantime stay, and the kept ones are appended
        // after them.
        if (!keep.isEmpty()) synchronized (OPEN) { OPEN.addAll(keep); }
    }

    private void close() {
        MenuResolver.close(menu, player);
    }

    private final AbstractContainerMenu menu;
    private final Player player;
    private final BlockEntity be;
    /** Backing containers changed since the last {@link #markDirty()}, each once. */
    private final Set<Container> touched
            = new LinkedHashSet<>();

    public MenuSlotAccess(AbstractContainerMenu menu, Player player, BlockEntity be) {
        this.menu = menu;
        this.player = player;
        this.be = be;
        // Every new access stays listed until closeAll runs for its player or for all players.
        OPEN.add(this);
    }

    @Override
    public int size() {
        // Indices are menu slot indices, not indices into any one backing container.
        return menu.slots.size();
    }

    @Override
    public ItemStack get(int i) {
        Slot slot = slotAt(i);
        if (slot == null) return ItemStack.EMPTY;
        try {
            ItemStack s = slot.getItem();
            return s == null ? ItemStack.EMPTY : s;
        } catch (Throwable t) {
            return ItemStack.EMPTY;
        }
    }

    @Override
    public int insert(int i, ItemStack stack, boolean sim) {
        Slot slot = slotAt(i);
        if (slot == null || stack == null || stack.isEmpty()) return 0;

        int fit = canInsert(slot, stack);
        if (fit <= 0) return 0;
        if (sim) return fit;

        try {
            // A copy is inserted so the caller's stack is left alone. The placed count is how much
            // the copy shrank, which can be less than fit.
            ItemStack probe = stack.copy();
            int before = probe.getCount();
            slot.safeInsert(probe, fit);
            int placed = before - probe.getCount();
            // Only containers that really changed are recorded, so markDirty touches nothing else.
            if (placed > 0) touched.add(slot.container);
            return placed;
        } catch (Throwable t) {
            return 0;
        }
    }

    @Override
    public void remove(int i, int amt) {
        if (amt <= 0) return;
        Slot slot = slotAt(i);
        if (slot == null) return;
        try {
            ItemStack held = slot.getItem();
            if (held == null || held.isEmpty()) return;
            // For example, with 10 held, removing 15 empties the slot and removing 4 sets a copy
            // with 6.
            int take = Math.min(amt, held.getCount());
            int keep = held.getCount() - take;
            // This writes straight through set, without the pickup or modification checks that
            // take goes through.
            if (keep <= 0) slot.set(ItemStack.EMPTY);
            else {
                ItemStack left = held.copy();
                left.setCount(keep);
                slot.set(left);
            }
            touched.add(slot.container);
        } catch (Throwable ignored) {
            // Leave the slot as it is if it cannot be written.
        }
    }

    /**
     * Takes items through the slot's own {@code safeTake}, so the slot's take rules apply.
     */
    @Override
    public ItemStack take(int i, int amt, Player actor) {
        Slot slot = slotAt(i);
        // When no actor is given, the player that opened this access is used.
        Player who = actor != null ? actor : player;
        if (slot == null || who == null || amt <= 0) return ItemStack.EMPTY;
        try {
            ItemStack held = slot.getItem();
            if (held == null || held.isEmpty()) return ItemStack.EMPTY;
            int want = Math.min(amt, held.getCount());
            if (want <= 0) return ItemStack.EMPTY;
            // A slot that refuses modification only allows taking the whole stack.
            if (!slot.allowModification(who) && want < held.getCount()) return ItemStack.EMPTY;
            // safeTake goes through the slot's pickup checks and can return less than wanted, or
            // nothing.
            ItemStack moved = slot.safeTake(want, want, who);
            if (moved == null || moved.isEmpty()) return ItemStack.EMPTY;
            touched.add(slot.container);
            return moved;
        } catch (Throwable t) {
            return ItemStack.EMPTY;
        }
    }

    @Override
    public void markDirty() {
        // Mark only the containers this access changed, then sync the block entity.
        for (Container c : touched) {
            try { c.setChanged(); } catch (Throwable ignored) {}
        }
        touched.clear();
        ContainerSync.sync(be);
    }

    private Slot slotAt(int i) {
        // Out-of-range indices and lookups that throw both give null, which every caller treats as
        // no slot.
        if (i < 0 || i >= menu.slots.size()) return null;
        try {
            return menu.getSlot(i);
        } catch (Throwable t) {
            return null;
        }
    }

    private static int canInsert(Slot slot, ItemStack stack) {
        try {
            if (!slot.mayPlace(stack)) return 0;
            ItemStack current = slot.getItem();
            // For example, a limit of 64 with 60 present leaves 4. A null current item counts as
            // 0.
            int room = slot.getMaxStackSize(stack) - (current == null ? 0 : current.getCount());
            if (room <= 0) return 0;
            // A different item already in the slot means nothing fits, even when there is room.
            if (current != null && !current.isEmpty()
                    && !ItemStack.isSameItemSameComponents(current, stack)) return 0;
            return Math.min(stack.getCount(), room);
        } catch (Throwable t) {
            return 0;
        }
    }
}
