// Stand-in for NeoForge's ContainerScreenEvent: drawing in a container screen's foreground, relative to its corner.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.neoforged.bus.api.Event;

public abstract class ContainerScreenEvent extends Event {
    private final AbstractContainerScreen<?> containerScreen;

    protected ContainerScreenEvent(AbstractContainerScreen<?> containerScreen) { this.containerScreen = containerScreen; }

    public AbstractContainerScreen<?> getContainerScreen() { return containerScreen; }

    public abstract static class Render extends ContainerScreenEvent {
        private final GuiGraphics guiGraphics;

        /**
         * Carries no mouse position in this stub, while NeoForge's Render events also give the
         * mouse coordinates.
         */
        protected Render(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics) {
            super(screen);
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphics getGuiGraphics() { return guiGraphics; }

        /** After the slots and labels, before tooltips. */
        public static class Foreground extends Render {
            public Foreground(AbstractContainerScreen<?> screen, GuiGraphics guiGraphics) { super(screen, guiGraphics); }
        }
    }
}
