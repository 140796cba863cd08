// Stand-in for Minecraft's ServerLevel: the server's world, its players, and the block updates it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<BlockPos> blockUpdates = new ArrayList<>();

    public ServerLevel() { super(false); }

    public void addNewPlayer(ServerPlayer player) { players.add(player); }

    public void removePlayerImmediately(ServerPlayer player) { players.remove(player); }

    public List<ServerPlayer> players() { return players; }

    /** Sends the block (and its block entity's update packet) to the clients tracking it. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add(pos);
    }

    /** The positions of the block updates sent so far, oldest first. */
    public List<BlockPos> getBlockUpdates() { return blockUpdates; }
}
