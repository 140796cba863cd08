// Stand-in for Minecraft's Player: identity, inventory, held items, open menu and position.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final Level level;
    private final UUID uuid;
    private final String name;
    private final Inventory inventory;
    private final BlockPos position = new BlockPos(0, 64, 0);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        this.inventory = new Inventory();
        this.inventoryMenu = new InventoryMenu(inventory, this);
        this.containerMenu = inventoryMenu;
    }

    public UUID getUUID() { return uuid; }

    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public Level level() { return level; }

    /**
     * Always the fixed position (0, 64, 0) in this stub, while Minecraft's Player reports where
     * the entity actually stands.
     */
    public BlockPos blockPosition() { return position; }

    public ItemStack getMainHandItem() { return inventory.getSelected(); }

    /** Shows a message to this player: in chat, or above the hotbar when {@code actionBar}. */
    public void displayClientMessage(Component message, boolean actionBar) {}

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }
}
