// Stand-in for Minecraft's client: its player, connection, window, font and screen; it ticks, renders and hands on the mouse.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public Screen screen;
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final Window window = new Window(427, 240);
    private ClientPacketListener connection;

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }

    public ClientPacketListener getConnection() { return connection; }

    /** The host's side: the client joins (a listener) or leaves (null). */
    public void setConnection(ClientPacketListener connection) { this.connection = connection; }

    /** Closes the open screen (posting ScreenEvent.Closing) and opens {@code next}, sized to the window. */
    public void setScreen(Screen next) {
        if (screen != null && next != screen) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(screen));
            screen.removed();
        }
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** One client tick. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** One frame: the HUD, then the open screen over it. */
    public void render(GuiGraphics graphics) {
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (screen == null) return;
        screen.render(graphics, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), 0);
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
    }
}
