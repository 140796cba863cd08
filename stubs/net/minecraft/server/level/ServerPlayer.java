// Stand-in for Minecraft's ServerPlayer: the server's side of a player, with its connection, menus and chat.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    /** The player's network connection; null until the player has joined. */
    public ServerGamePacketListenerImpl connection;
    private final List<Component> chat = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    @Override public void displayClientMessage(Component message, boolean actionBar) {
        if (!actionBar) chat.add(message);
    }

    /** The chat lines this player has been sent, oldest first. */
    public List<Component> getChatMessages() { return chat; }

    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    @Override public void closeContainer() {
        containerMenu.removed(this);
        super.closeContainer();
    }
}
