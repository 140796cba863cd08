// Stand-in for NeoForge's PacketDistributor: sends payloads between the client and the in-process server linked to it.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the client to its player on the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) throw new IllegalStateException("Cannot send serverbound payloads while not connected");
        NetworkRegistry.deliver(payload, true, connection.getServerPlayer());
    }

    /** From the server to one player; it reaches the client when that player is the one linked to it. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(payload);
        Minecraft client = Minecraft.getInstance();
        if (client.getConnection() != null && client.getConnection().getServerPlayer() == player)
            NetworkRegistry.deliver(payload, false, client.player);
    }
}
