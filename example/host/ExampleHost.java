/*
 * Drives one scripted pass through the mod outside a real game: it declares the mod, builds its
 * server and client halves on a fresh mod bus, and posts the registration events. It then places a
 * furnace with coal in slot 1 and iron ingots in slot 2, and logs a player in on both sides. Next
 * it holds Left Alt, ticks the client, and posts a right-click on the furnace. Finally it prints
 * whether the click went uncancelled, every non-empty inventory slot, and the furnace's three
 * slots.
 */
package host;

import telvifen.br.BetterRemoval;
import telvifen.br.BetterRemovalClient;

import com.mojang.blaze3d.platform.InputConstants;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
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
 * The host's part of one run: the game loads the mod, a player joins, holds Left Alt and
 * right-clicks a furnace; the smelted output lands in the inventory and the menu stays shut.
 */
public final class ExampleHost {
    private ExampleHost() {}

    public static void main(String[] args) throws Exception {
        // Paths are set first, because the BetterRemoval constructor reads its settings file from
        // the config directory.
        FMLPaths.loadAbsolutePaths(Path.of("run"));
        ModList.get().declare("betterremoval",
                Path.of(BetterRemoval.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        IEventBus modBus = BusBuilder.builder().build();
        new BetterRemoval(modBus);
        new BetterRemovalClient(modBus);
        // Both constructors add their listeners to this bus, so these events are posted only after
        // both are built.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());

        ServerLevel level = new ServerLevel();
        FurnaceBlockEntity furnace = new FurnaceBlockEntity(new BlockPos(0, 64, 0));
        furnace.setItem(1, new ItemStack(Items.COAL, 12));
        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 8));
        level.setBlockEntity(furnace);

        ServerPlayer player = new ServerPlayer(level, UUID.randomUUID(), "Alex");
        player.connection = new ServerGamePacketListenerImpl(player);
        level.addNewPlayer(player);
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, player.getUUID(), "Alex");
        client.setConnection(new ClientPacketListener(player));
        // Login resets the recorded key to up, so it has to come before the key is pressed.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));

        InputConstants.setKeyDown(InputConstants.KEY_LALT, true);
        // The client's last sent state starts as up, so this tick sees a change and sends the key
        // as down.
        client.tick();
        // Posted with the server player, since the handler ignores client-side levels and other
        // players.
        PlayerInteractEvent.RightClickBlock click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(
                player, InteractionHand.MAIN_HAND, furnace.getBlockPos(), Direction.UP));

        // A cancelled click means the extractor took it and the furnace menu stays shut.
        System.out.println("Menu opened: " + !click.isCanceled());
        System.out.println("Player inventory:");
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            if (!player.getInventory().getItem(i).isEmpty())
                System.out.println("  slot " + i + ": " + player.getInventory().getItem(i));
        }
        System.out.println("Furnace: input " + furnace.getItem(0) + ", fuel " + furnace.getItem(1)
                + ", output " + furnace.getItem(2));
    }
}
