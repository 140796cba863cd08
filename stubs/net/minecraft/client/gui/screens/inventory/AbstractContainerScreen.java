// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen, centred, with the slot under the mouse (found while rendering).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected final T menu;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() { return menu; }

    public int getGuiLeft() { return leftPos; }

    public int getGuiTop() { return topPos; }

    public int getXSize() { return imageWidth; }

    public int getYSize() { return imageHeight; }

    public Slot getSlotUnderMouse() { return hoveredSlot; }

    /** A slot is hovered over its 16x16 square and a one-pixel rim. */
    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos;
            double y = mouseY - topPos;
            if (slot.isActive() && x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) return slot;
        }
        return null;
    }

    /** Background and slots, then the foreground layer (drawn relative to the screen's corner), where mods draw too. */
    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = findSlot(mouseX, mouseY);
        // Minecraft draws a textured background through renderBg here; this stub fills a flat grey
        // rectangle.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        graphics.drawString(font, title, 8, 6, 0x404040, false);
        for (Slot slot : menu.slots) {
            graphics.fill(slot.x - 1, slot.y - 1, slot.x + 17, slot.y + 17, 0xFF8B8B8B);
            ItemStack stack = slot.getItem();
            // Minecraft renders item icons and shows a count only when it is not 1; this stub
            // writes the name's first letter and always the count.
            if (!stack.isEmpty()) {
                graphics.drawString(font, stack.getHoverName().getString().substring(0, 1), slot.x + 1, slot.y + 1, 0xFFFFFF, true);
                graphics.drawString(font, String.valueOf(stack.getCount()), slot.x + 5, slot.y + 8, 0xFFFFFF, true);
            }
        }
        NeoForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, graphics));
        graphics.pose().popPose();
    }
}
