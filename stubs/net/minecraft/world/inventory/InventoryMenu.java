// Stand-in for Minecraft's InventoryMenu: the menu of a player's own inventory (main slots only here).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, Player owner) {
        super(0);
        addPlayerInventory(inventory, 84);
    }
}
