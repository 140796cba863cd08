// Stand-in for Minecraft's Blocks: the vanilla blocks used here.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers air and furnace as property-less Blocks, unlike Minecraft, which builds each block
 * from its properties.
 */
public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block FURNACE = register("furnace");

    private Blocks() {}

    private static Block register(String path) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(path), new Block());
    }
}
