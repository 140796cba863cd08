package telvifen.br.container.sync;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class ContainerSync {
    /**
     * Cached per class, so the reflection lookup runs once per block entity type.
     */
    private static final Map<Class<?>, Boolean> PUSHES_DATA = new ConcurrentHashMap<>();

    private ContainerSync() {}

    /**
     * Sends a block update for the block entity to tracking clients, but only when
     * its class supplies its own update packet.
     */
    public static void sync(BlockEntity be) {
        if (be == null || be.isRemoved()) return;
        // Client-side levels are skipped, so only the server sends block updates.
        if (!(be.getLevel() instanceof ServerLevel level)) return;
        if (!pushesBlockEntityData(be.getClass())) return; // nothing to push for plain block entities
        BlockPos pos = be.getBlockPos();
        BlockState state = be.getBlockState();
        // Notify neighbors and send the update to clients.
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    private static boolean pushesBlockEntityData(Class<?> type) {
        return PUSHES_DATA.computeIfAbsent(type, ContainerSync::overridesUpdatePacket);
    }

    private static boolean overridesUpdatePacket(Class<?> type) {
        try {
            // getMethod also finds inherited public overrides. Any lookup failure counts as no
            // override, so no update is sent.
            return type.getMethod("getUpdatePacket").getDeclaringClass() != BlockEntity.class;
        } catch (Throwable t) {
            return false;
        }
    }
}
