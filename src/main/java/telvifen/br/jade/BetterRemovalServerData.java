package telvifen.br.jade;

import telvifen.br.OutputSlotExtractor;
import telvifen.br.behavior.Behavior;
import telvifen.br.behavior.InteractionMode;
import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.container.access.MenuSlotAccess;
import telvifen.br.container.support.ContainerAccess;
import telvifen.br.container.support.ContainerSupport;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;

/**
 * Server side of the extraction preview: the stacks the looking player's EXTRACT mode would take
 * from the block entity, as a list of name and count.
 */
public class BetterRemovalServerData implements IServerDataProvider<BlockAccessor> {
    static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("betterremoval", "extraction_preview");

    /** Key of the stack list in the server data; ExtractionPreviewProvider reads it back. */
    static final String STACKS = "betterremoval_preview";

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        BlockEntity be = accessor.getBlockEntity();
        Player player = accessor.getPlayer();
        InteractionMode mode = InteractionModeManager.getState(player);
        if (mode.behavior() != Behavior.EXTRACT) {
            return;
        }
        ContainerSupport support = OutputSlotExtractor.supportFor(be);
        if (support == null) {
            return;
        }
        int[] slots = support.extractSlots(be, mode.slots());
        if (slots == null) {
            return;
        }
        ListTag stacks = new ListTag();
        // A menu-mapped block is read through a menu opened for this player; closed below.
        ContainerAccess access = support.access(be, player);
        if (access != null) {
            for (int slot : slots) {
                ItemStack stack = access.get(slot);
                if (stack.isEmpty()) {
                    continue;
                }
                CompoundTag entry = new CompoundTag();
                entry.putString("name", stack.getHoverName().getString());
                entry.putInt("count", stack.getCount());
                stacks.add(entry);
            }
        }
        MenuSlotAccess.closeAll(player);
        if (!stacks.isEmpty()) {
            data.put(STACKS, stacks);
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
