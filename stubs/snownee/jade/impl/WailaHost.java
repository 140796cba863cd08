// Stand-in for Jade's own part: keeps the plugins' providers and runs them for a player looking at a block.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.config.IPluginConfig;

public final class WailaHost implements IWailaCommonRegistration, IWailaClientRegistration {
    private record DataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target) {}

    private record TooltipProvider(IBlockComponentProvider provider, Class<? extends Block> target) {}

    private final List<DataProvider> dataProviders = new ArrayList<>();
    private final List<TooltipProvider> components = new ArrayList<>();

    /** Registers a plugin on both sides. */
    public void load(IWailaPlugin plugin) {
        plugin.register(this);
        plugin.registerClient(this);
    }

    @Override public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target) {
        dataProviders.add(new DataProvider(provider, target));
    }

    @Override public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> target) {
        components.add(new TooltipProvider(provider, target));
    }

    /** The player looks at the block at {@code pos}: the server's data, then the client's tooltip lines. */
    public List<Component> lookAt(ServerPlayer player, BlockPos pos) {
        BlockEntity blockEntity = player.level().getBlockEntity(pos);
        Block block = player.level().getBlockState(pos).getBlock();
        // One call here builds both the server data and the tooltip on the same tag, while Jade
        // sends the server's data to the client by a network request.
        CompoundTag data = new CompoundTag();
        BlockAccessor server = accessor(player, blockEntity, data);
        for (DataProvider p : dataProviders)
            if (blockEntity != null && p.target().isInstance(blockEntity)) p.provider().appendServerData(data, server);
        Player viewer = Minecraft.getInstance().player != null ? Minecraft.getInstance().player : player;
        BlockAccessor client = accessor(viewer, blockEntity, data);
        List<Component> lines = new ArrayList<>();
        // This stub passes an empty config, while Jade passes the player's plugin settings.
        IPluginConfig config = new IPluginConfig() {};
        for (TooltipProvider c : components)
            if (c.target().isInstance(block)) c.provider().appendTooltip(lines::add, client, config);
        return lines;
    }

    private static BlockAccessor accessor(Player player, BlockEntity blockEntity, CompoundTag data) {
        return new BlockAccessor() {
            @Override public Player getPlayer() { return player; }

            @Override public CompoundTag getServerData() { return data; }

            @Override public BlockEntity getBlockEntity() { return blockEntity; }
        };
    }
}
