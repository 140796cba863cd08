// Stand-in for Jade's BlockAccessor: a block looked at.
package snownee.jade.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockAccessor extends Accessor<BlockPos> {
    BlockEntity getBlockEntity();
}
