// Stand-in for Minecraft's Items: the vanilla items the furnace example and tests use.
package net.minecraft.world.item;

public final class Items {
    public static final Item IRON_INGOT = new Item("Iron Ingot", 64);
    public static final Item RAW_IRON = new Item("Raw Iron", 64);
    public static final Item COAL = new Item("Coal", 64);
    public static final Item BUCKET = new Item("Bucket", 16);

    private Items() {}
}
