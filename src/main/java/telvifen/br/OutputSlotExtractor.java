package telvifen.br;

import telvifen.br.behavior.Behavior;
import telvifen.br.behavior.InteractionMode;
import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.config.BetterRemovalConfig;
import telvifen.br.container.access.InventoryAccess;
import telvifen.br.container.access.MenuSlotAccess;
import telvifen.br.container.support.ContainerAccess;
import telvifen.br.container.support.ContainerSupport;
import telvifen.br.container.support.InventoryContainerSupport;
import telvifen.br.container.support.MenuContainerSupport;
import telvifen.br.farmersdelight.FarmersDelightSupport;
import telvifen.br.mapping.MappingSessionManager;
import telvifen.br.networking.ExtractKeyStateManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Moves items between a container block and the player on a right-click with the extract key
 * held, without opening the block's menu.
 */
public final class OutputSlotExtractor {
    /**
     * Checked in order: a stored menu map wins over the pot and over the plain container view.
     */
    private static final List<ContainerSupport> SUPPORTS = List.of(
            new MenuContainerSupport(),
            new FarmersDelightSupport(),
            new InventoryContainerSupport());

    private OutputSlotExtractor() {}

    public static List<ContainerSupport> supports() {
        return SUPPORTS;
    }

    /** The first enabled support that matches the block entity, or {@code null}. */
    public static ContainerSupport supportFor(BlockEntity be) {
        for (ContainerSupport support : SUPPORTS) {
            if (support.enabled() && support.matches(be)) {
                return support;
            }
        }
        return null;
    }

    public static boolean isContainerEnabled(String key) {
        return BetterRemovalConfig.get().isEnabled(key);
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (level.isClientSide() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        BlockPos pos = event.getPos();
        InteractionMode mode = InteractionModeManager.getState(player);
        if (mode.behavior() == Behavior.MAPPING) {
            // Nothing is cancelled: the block's menu opens as usual for the player to map.
            MappingSessionManager.begin(player, pos);
            return;
        }
        if (!ExtractKeyStateManager.isAltKeyDown(player)) {
            return;
        }
        BlockEntity be = level.getBlockEntity(pos);
        ContainerSupport support = supportFor(be);
        if (support == null) {
            return;
        }
        ContainerAccess container = support.access(be, player);
        if (container == null) {
            return;
        }
        ContainerAccess inventory = new InventoryAccess(null, player.getInventory());
        if (mode.behavior() == Behavior.EXTRACT) {
            extract(player, container, inventory, support.extractSlots(be, mode.slots()));
        } else {
            deposit(player, container, support.depositSlots(be, mode.slots()));
        }
        container.markDirty();
        inventory.markDirty();
        MenuSlotAccess.closeAll(player);
        // Cancelled even when nothing moved: the key was held on a served block, so no menu opens.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** Moves each slot's stack into the main inventory, as much of it as fits. */
    private static void extract(Player player, ContainerAccess container, ContainerAccess inventory, int[] slots) {
        if (slots == null) {
            return;
        }
        for (int slot : slots) {
            ItemStack stack = container.get(slot);
            if (stack.isEmpty()) {
                continue;
            }
            // Only what the inventory can hold is taken, so nothing has to be put back.
            int fits = insertIntoInventory(inventory, stack, true);
            if (fits <= 0) {
                continue;
            }
            ItemStack taken = container.take(slot, fits, player);
            insertIntoInventory(inventory, taken, false);
        }
    }

    /**
     * Inserts into main inventory slots 0..{@link Inventory#INVENTORY_SIZE}-1, topping up stacks of
     * the same item before filling empty slots, and returns the count placed. The caller's stack
     * is not changed.
     */
    private static int insertIntoInventory(ContainerAccess inventory, ItemStack stack, boolean simulate) {
        int remaining = stack.getCount();
        // Pass 0 skips empty slots and pass 1 skips filled ones. A real insert never fills an
        // empty slot in pass 0, so simulating gives the same count as inserting.
        for (int pass = 0; pass < 2 && remaining > 0; pass++) {
            for (int i = 0; i < Inventory.INVENTORY_SIZE && remaining > 0; i++) {
                boolean empty = inventory.get(i).isEmpty();
                if (pass == 0 ? empty : !empty) {
                    continue;
                }
                remaining -= inventory.insert(i, stack.copyWithCount(remaining), simulate);
            }
        }
        return stack.getCount() - remaining;
    }

    /** Puts the main-hand stack into the slots in order and shrinks it by what was placed. */
    private static void deposit(Player player, ContainerAccess container, int[] slots) {
        if (slots == null) {
            return;
        }
        ItemStack held = player.getMainHandItem();
        for (int slot : slots) {
            if (held.isEmpty()) {
                return;
            }
            // insert places a copy, so the held stack is shrunk here.
            held.shrink(container.insert(slot, held, false));
        }
    }
}
