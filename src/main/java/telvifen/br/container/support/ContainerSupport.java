package telvifen.br.container.support;

import telvifen.br.slot.SlotSet;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * One kind of container the mod can reach: which block entities it serves, how to read and write
 * them, and which slots each {@link SlotSet} means for them.
 */
public interface ContainerSupport {
    /** This support's own config toggle, or {@code null} when it has none. */
    String configKey();

    boolean enabled();

    boolean matches(BlockEntity be);

    /** Access on behalf of a player; {@code null} when the container cannot be reached. */
    default ContainerAccess access(BlockEntity be, Player player) {
        return access(be);
    }

    /** Access without a player; {@code null} when the container cannot be reached. */
    ContainerAccess access(BlockEntity be);

    /** The slots extraction takes from for {@code set}, or {@code null} when there are none. */
    int[] extractSlots(BlockEntity be, SlotSet set);

    /** The slots a deposit fills for {@code set}, or {@code null} when there are none. */
    int[] depositSlots(BlockEntity be, SlotSet set);
}
