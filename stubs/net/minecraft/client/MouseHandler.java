// Stand-in for Minecraft's MouseHandler: pointer moves and wheel scrolls, handed to the open screen or the world.
package net.minecraft.client;

import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;

    MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double xpos() { return xpos; }

    public double ypos() { return ypos; }

    /** The pointer moves to (x, y) in GUI coordinates. */
    public void onMove(double x, double y) {
        xpos = x;
        ypos = y;
        if (minecraft.screen != null) minecraft.screen.mouseMoved(x, y);
    }

    /** A wheel scroll: to the open screen, else through the hotbar, unless a listener cancels it first. */
    public void onScroll(double scrollX, double scrollY) {
        if (minecraft.screen != null) {
            var event = NeoForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(minecraft.screen, xpos, ypos, scrollY));
            if (!event.isCanceled()) minecraft.screen.mouseScrolled(xpos, ypos, scrollX, scrollY);
            return;
        }
        var event = NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(scrollY));
        if (event.isCanceled() || minecraft.player == null || scrollY == 0) return;
        Inventory inventory = minecraft.player.getInventory();
        inventory.selected = Math.floorMod(inventory.selected - (int) Math.signum(scrollY), 9);
    }
}
