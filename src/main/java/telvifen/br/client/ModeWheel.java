package telvifen.br.client;

import telvifen.br.BetterRemovalClient;
import telvifen.br.behavior.Behavior;
import telvifen.br.behavior.InteractionMode;
import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.networking.ExtractionModeSetPayload;
import telvifen.br.slot.SlotSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The mode picker: open while the mode wheel key is held, scrolling moves the selection, and
 * releasing the key asks the server for the selected mode.
 */
public final class ModeWheel {
    private static final int PADDING = 4;
    private static final int COLOR_BACKGROUND = 0x90000000;
    private static final int COLOR_SELECTED_BG = 0x50FFFFFF;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_SELECTED_TEXT = 0xFFFFFF55;

    /** The modes offered since the wheel opened, or null while it is closed. */
    private static List<InteractionMode> options;
    private static int selected;

    private ModeWheel() {
    }

    /** Whether the mode wheel key is held, read from the window so it also works in screens. */
    public static boolean isOpen() {
        return BetterRemovalClient.isPhysicallyDown(BetterRemovalClient.MODE_WHEEL_KEY);
    }

    /** Notices the key's release and sends the selection when it differs from the client mode. */
    public static void tick() {
        if (isOpen()) {
            begin();
            return;
        }
        if (options == null) {
            return;
        }
        InteractionMode choice = options.get(selected);
        options = null;
        // Nothing is sent outside a world, where there is no server to receive it.
        if (Minecraft.getInstance().player != null
                && !choice.equals(InteractionModeManager.getClientState())) {
            PacketDistributor.sendToServer(new ExtractionModeSetPayload(choice.behavior(), choice.slots()));
        }
    }

    public static void onMouseScrolled(ScreenEvent.MouseScrolled.Pre event) {
        if (scroll(event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    public static void onMouseScrolling(InputEvent.MouseScrollingEvent event) {
        if (scroll(event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    /** Moves the selection one step per scroll while open; true when the scroll was taken. */
    private static boolean scroll(double delta) {
        if (!isOpen()) {
            return false;
        }
        begin();
        // Scrolling down (negative delta) picks the next option; the list wraps at both ends.
        if (delta != 0) {
            selected = Math.floorMod(selected + (delta < 0 ? 1 : -1), options.size());
        }
        return true;
    }

    /** Starts a selection at the client's current mode, unless one is already under way. */
    private static void begin() {
        if (options != null) {
            return;
        }
        options = offered();
        // A current mode that is not offered starts the selection at the first option.
        selected = Math.max(0, options.indexOf(InteractionModeManager.getClientState()));
    }

    private static List<InteractionMode> offered() {
        List<InteractionMode> modes = new ArrayList<>();
        for (SlotSet set : List.of(SlotSet.OUTPUT, SlotSet.INPUT, SlotSet.FUEL, SlotSet.ALL)) {
            modes.add(new InteractionMode(Behavior.EXTRACT, set));
        }
        modes.add(new InteractionMode(Behavior.DEPOSIT, SlotSet.INPUT));
        modes.add(new InteractionMode(Behavior.DEPOSIT, SlotSet.FUEL));
        if (InteractionModeManager.isClientMappingAvailable()) {
            modes.add(new InteractionMode(Behavior.MAPPING, SlotSet.OUTPUT));
        }
        return modes;
    }

    /** Draws the options as a list centred on the screen, the selection on a light band. */
    public static void render(GuiGraphics graphics) {
        if (!isOpen()) {
            return;
        }
        begin();
        Font font = Minecraft.getInstance().font;
        List<Component> names = new ArrayList<>();
        int width = 0;
        for (InteractionMode mode : options) {
            Component name = Component.translatable("betterremoval.mode.option",
                    Component.translatable(mode.behavior().getTranslationKey()),
                    Component.translatable(mode.slots().getTranslationKey()));
            names.add(name);
            width = Math.max(width, font.width(name));
        }
        int rowHeight = font.lineHeight + 2;
        int boxWidth = width + PADDING * 2;
        int boxHeight = names.size() * rowHeight + PADDING * 2;
        int left = (graphics.guiWidth() - boxWidth) / 2;
        int top = (graphics.guiHeight() - boxHeight) / 2;
        graphics.fill(left, top, left + boxWidth, top + boxHeight, COLOR_BACKGROUND);
        for (int i = 0; i < names.size(); i++) {
            int y = top + PADDING + i * rowHeight;
            boolean current = i == selected;
            if (current) {
                graphics.fill(left + 1, y - 1, left + boxWidth - 1, y + rowHeight - 1, COLOR_SELECTED_BG);
            }
            graphics.drawString(font, names.get(i), left + PADDING, y,
                    current ? COLOR_SELECTED_TEXT : COLOR_TEXT, true);
        }
    }
}
