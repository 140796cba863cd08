// Stand-in for Minecraft's WorldlyContainer: a container whose slots are reached per block face (as hoppers do).
package net.minecraft.world;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

public interface WorldlyContainer extends Container {
    int[] getSlotsForFace(Direction side);

    boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side);
}
