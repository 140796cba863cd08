package telvifen.br.container.support;

import telvifen.br.OutputSlotExtractor;
import telvifen.br.container.access.InventoryAccess;
import telvifen.br.slot.SlotSet;

import java.util.Arrays;

import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Serves any block entity that is a {@link Container}, with slots chosen as a hopper sees them:
 * OUTPUT from below, INPUT from above, FUEL from the side.
 */
public final class InventoryContainerSupport implements ContainerSupport {
    @Override public String configKey() { return "container"; }

    @Override public boolean enabled() {
        return OutputSlotExtractor.isContainerEnabled(configKey());
    }

    @Override public boolean matches(BlockEntity be) {
        return be instanceof Container;
    }

    @Override
    public ContainerAccess access(BlockEntity be) {
        return new InventoryAccess(be, (Container) be);
    }

    @Override
    public int[] extractSlots(BlockEntity be, SlotSet set) {
        // A plain container has no sides, so every set means every slot.
        if (!(be instanceof WorldlyContainer worldly)) return orNull(allSlots((Container) be));
        int[] slots = switch (set) {
            case OUTPUT -> takeableFromBelow(worldly);
            case INPUT  -> worldly.getSlotsForFace(Direction.UP);
            case FUEL   -> worldly.getSlotsForFace(Direction.NORTH);
            case ALL    -> allSlots(worldly);
        };
        return orNull(slots);
    }

    @Override
    public int[] depositSlots(BlockEntity be, SlotSet set) {
        return switch (set) {
            case INPUT, FUEL -> extractSlots(be, set);
            case OUTPUT, ALL -> null; // never deposit to OUTPUT or ALL
        };
    }

    /**
     * The down-face slots whose current stack may leave through the bottom; a furnace's fuel
     * slot, for example, only lets buckets out.
     */
    private static int[] takeableFromBelow(WorldlyContainer worldly) {
        return Arrays.stream(worldly.getSlotsForFace(Direction.DOWN))
                .filter(slot -> worldly.canTakeItemThroughFace(slot, worldly.getItem(slot), Direction.DOWN))
                .toArray();
    }

    private static int[] allSlots(Container container) {
        int[] slots = new int[container.getContainerSize()];
        Arrays.setAll(slots, i -> i);
        return slots;
    }

    private static int[] orNull(int[] slots) {
        return slots.length == 0 ? null : slots;
    }
}
