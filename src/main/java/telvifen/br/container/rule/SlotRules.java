package telvifen.br.container.rule;

import telvifen.br.container.menu.MenuMap;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Identifies block entities for menu map keys.
 */
public final class SlotRules {
    private SlotRules() {}

    /** The registry id of the block entity's block, or {@code null} when the block is not registered. */
    public static ResourceLocation blockId(BlockEntity be) {
        return BuiltInRegistries.BLOCK.getKey(be.getBlockState().getBlock());
    }

    /**
     * Whether a map key names this block entity, either by block id or as {@code "@"} plus the
     * lowercased class name (the two forms a mapping session stores).
     */
    public static boolean matchesEntry(BlockEntity be, String match) {
        String key = MenuMap.normalize(match);
        ResourceLocation id = blockId(be);
        if (id != null && key.equals(id.toString())) return true;
        return key.equals("@" + be.getClass().getName().toLowerCase(Locale.ROOT));
    }
}
