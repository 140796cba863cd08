// Stand-in for Minecraft's ClientPacketListener: the client's connection, here linked straight to its player on the in-process server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    /** The server's side of this connection. */
    public ServerPlayer getServerPlayer() { return serverPlayer; }
}
