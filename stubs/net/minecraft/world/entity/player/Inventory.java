// Stand-in for Minecraft's player Inventory: the 36 main slots (hotbar 0-8) and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int INVENTORY_SIZE = 36;

    public int selected;

    public Inventory() { super(INVENTORY_SIZE); }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? getItem(selected) : ItemStack.EMPTY; }
}
