// Stand-in for Minecraft's player Inventory: the 36 main slots (hotbar 0-8) and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;

    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(INVENTORY_SIZE);
        this.player = player;
    }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? getItem(selected) : ItemStack.EMPTY; }

    /** Puts as much of the stack as fits, onto matching stacks first; true when all of it went in. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
                ItemStack current = getItem(i);
                if (pass == 0 && ItemStack.isSameItemSameComponents(current, stack) && !current.isEmpty()) {
                    int moved = Math.min(stack.getCount(), getMaxStackSize(current) - current.getCount());
                    if (moved > 0) {
                        current.grow(moved);
                        stack.shrink(moved);
                    }
                } else if (pass == 1 && current.isEmpty()) {
                    setItem(i, stack.split(getMaxStackSize(stack)));
                }
            }
        }
        return stack.isEmpty();
    }
}
