package telvifen.br;

import telvifen.br.client.MappingSession;
import telvifen.br.client.ModeWheel;
import telvifen.br.networking.ExtractKeyStatePayload;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client start: the mod's keys and the client-side event wiring. */
@Mod(value = "betterremoval", dist = Dist.CLIENT)
public final class BetterRemovalClient {
    private static final String KEY_CATEGORY = "key.categories.betterremoval";

    /** Held together with a right-click to extract or deposit; also the mapping brush key. */
    public static final KeyMapping EXTRACT_KEY =
            new KeyMapping("key.betterremoval.extract", InputConstants.KEY_LALT, KEY_CATEGORY);

    /** Held to open the mode wheel. */
    public static final KeyMapping MODE_WHEEL_KEY =
            new KeyMapping("key.betterremoval.mode_wheel", InputConstants.KEY_V, KEY_CATEGORY);

    /** The extract key state last sent to the server. */
    private static boolean lastExtractDown;

    public BetterRemovalClient(IEventBus modBus) {
        modBus.addListener(RegisterKeyMappingsEvent.class, BetterRemovalClient::registerKeys);

        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, BetterRemovalClient::onClientTick);
        NeoForge.EVENT_BUS.addListener(ScreenEvent.MouseScrolled.Pre.class, BetterRemovalClient::onScreenScrolled);
        NeoForge.EVENT_BUS.addListener(ContainerScreenEvent.Render.Foreground.class, MappingSession::renderForeground);
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Closing.class, event -> MappingSession.onScreenClosing());
        // Scrolling in the world (no screen open) only concerns the mode wheel.
        NeoForge.EVENT_BUS.addListener(InputEvent.MouseScrollingEvent.class, ModeWheel::onMouseScrolling);
        // The HUD is also drawn behind an open screen; there the screen's own pass draws the wheel.
        NeoForge.EVENT_BUS.addListener(RenderGuiEvent.Post.class, event -> {
            if (Minecraft.getInstance().screen == null) ModeWheel.render(event.getGuiGraphics());
        });
        NeoForge.EVENT_BUS.addListener(ScreenEvent.Render.Post.class, event -> ModeWheel.render(event.getGuiGraphics()));
    }

    private static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(EXTRACT_KEY);
        event.register(MODE_WHEEL_KEY);
    }

    /**
     * Whether the extract key's bound key is held, read from the window rather than from the
     * key mapping, which does not update while a screen is open.
     */
    public static boolean isExtractKeyPhysicallyDown() {
        return isPhysicallyDown(EXTRACT_KEY);
    }

    /** Whether the key bound to {@code mapping} is held, read from the window. */
    public static boolean isPhysicallyDown(KeyMapping mapping) {
        return InputConstants.isKeyDown(Minecraft.getInstance().getWindow().getWindow(),
                mapping.getKey().getValue());
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        if (Minecraft.getInstance().player != null) {
            boolean down = isExtractKeyPhysicallyDown();
            // Only changes are sent; the server keeps the last value it received.
            if (down != lastExtractDown) {
                lastExtractDown = down;
                PacketDistributor.sendToServer(new ExtractKeyStatePayload(down));
            }
        } else {
            // The server resets the key to up on each login, so the next world starts from there too.
            lastExtractDown = false;
        }
        ModeWheel.tick();
    }

    private static void onScreenScrolled(ScreenEvent.MouseScrolled.Pre event) {
        // The open mode wheel takes every scroll; otherwise the mapping brush may use it.
        if (ModeWheel.isOpen()) {
            ModeWheel.onMouseScrolled(event);
        } else {
            MappingSession.onMouseScrolled(event);
        }
    }
}
