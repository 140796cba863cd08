package telvifen.br;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The host's part for the tests: loads the mod once per test run (both starts, as the game does),
 * then builds worlds, joins players linked to the client, and passes on keys and clicks.
 */
public final class TestHost {
    /** The game folder of this run; the mod's config files are under {@code config/}. */
    public static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("betterremoval-test");
            FMLPaths.loadAbsolutePaths(GAME_DIR);
            ModList.get().declare("betterremoval",
                    Path.of(BetterRemoval.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            ModList.get().declare("jade", Files.createDirectories(GAME_DIR.resolve("mods/jade")));
            ModList.get().declare("farmersdelight", Files.createDirectories(GAME_DIR.resolve("mods/farmersdelight")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        IEventBus modBus = BusBuilder.builder().build();
        new BetterRemoval(modBus);
        new BetterRemovalClient(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
    }

    private TestHost() {}

    /** A new server world with the block entities placed in it. */
    public static ServerLevel world(BlockEntity... blockEntities) {
        ServerLevel level = new ServerLevel();
        for (BlockEntity be : blockEntities) level.setBlockEntity(be);
        return level;
    }

    /** A player joins {@code level}; the client is linked to them, keys up, no screen open. */
    public static ServerPlayer join(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level, UUID.randomUUID(), "Tester");
        player.connection = new ServerGamePacketListenerImpl(player);
        level.addNewPlayer(player);
        Minecraft client = Minecraft.getInstance();
        client.setScreen(null);
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, player.getUUID(), "Tester");
        client.setConnection(new ClientPacketListener(player));
        InputConstants.setKeyDown(InputConstants.KEY_LALT, false);
        InputConstants.setKeyDown(InputConstants.KEY_V, false);
        client.tick();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.level().removePlayerImmediately(player);
    }

    /** The key goes down or up on the client's keyboard, and the client ticks. */
    public static void key(int key, boolean down) {
        InputConstants.setKeyDown(key, down);
        Minecraft.getInstance().tick();
    }

    /** The server gets the player's right-click on the block at {@code pos}. */
    public static PlayerInteractEvent.RightClickBlock rightClick(ServerPlayer player, BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, Direction.UP));
    }
}
