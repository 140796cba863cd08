// Stand-in for Minecraft's ServerGamePacketListenerImpl: a joined player's connection; it keeps the payloads sent to the player.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final List<CustomPacketPayload> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {}

    public void send(CustomPacketPayload payload) { sent.add(payload); }

    /** Every payload sent to this player, oldest first. */
    public List<CustomPacketPayload> getSentPayloads() { return sent; }
}
