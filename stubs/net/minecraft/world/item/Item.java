// Stand-in for Minecraft's Item: an item type with its display name and stack limit.
package net.minecraft.world.item;

public class Item {
    private final String name;
    private final int maxStackSize;

    public Item(String name, int maxStackSize) {
        this.name = name;
        this.maxStackSize = maxStackSize;
    }

    public int getDefaultMaxStackSize() { return maxStackSize; }

    public String getName() { return name; }
}
