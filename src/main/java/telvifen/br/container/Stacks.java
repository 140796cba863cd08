package telvifen.br.container;

import net.minecraft.world.item.ItemStack;

/** Shared helpers for item stacks. */
public final class Stacks {
    private Stacks() {}

    /**
     * Same item AND same data components; null or empty stacks never match.
     * {@code isSameItem} only compares the item, so it is not used here.
     */
    public static boolean isSameItem(ItemStack a, ItemStack b) {
        // Empty stacks are rejected first, so two empty stacks never count as the same item.
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) return false;
        return ItemStack.isSameItemSameComponents(a, b);
    }
}
