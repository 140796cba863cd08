// Stand-in for Farmer's Delight's ModBlocks: the cooking pot block.
package vectorwing.farmersdelight.common.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class ModBlocks {
    /**
     * This stub holds a plain Block, while Farmer's Delight holds a deferred registry entry.
     */
    public static final Block COOKING_POT = Registry.register(BuiltInRegistries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("farmersdelight", "cooking_pot"), new Block());

    private ModBlocks() {}
}
