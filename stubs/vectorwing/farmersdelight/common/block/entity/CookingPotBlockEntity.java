// Stand-in for Farmer's Delight's cooking pot block entity: 9 slots (0-5 ingredients, 6 meal, 7 container, 8 output); it sends its data to clients.
package vectorwing.farmersdelight.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import vectorwing.farmersdelight.common.registry.ModBlocks;

public class CookingPotBlockEntity extends BlockEntity {
    private final ItemStackHandler inventory = new ItemStackHandler(9) {
        @Override protected void onContentsChanged(int slot) { setChanged(); }
    };

    public CookingPotBlockEntity(BlockPos pos) {
        super(pos, ModBlocks.COOKING_POT.defaultBlockState());
    }

    public ItemStackHandler getInventory() { return inventory; }

    /** The pot's contents go to clients with the block update. */
    @Override public Object getUpdatePacket() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("slots", inventory.getSlots());
        return tag;
    }
}
