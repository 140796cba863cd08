/*
 * Client-side slot mapping for container screens. While the mapping session is active, holding the
 * extract key and scrolling picks a role brush, which is painted onto the hovered slot either at
 * once or after the cursor rests there for a short dwell. Each change is stored in
 * MappingSessionState and sent to the server as a MappingUpdatePayload. The foreground render
 * event drives the per-frame work: it binds the screen by slot count, tracks the hovered slot,
 * runs the dwell, and draws role regions, erase marks, the focus marker, the brush bar and the
 * cursor. The static state shared by these handlers is cleared whenever a different screen is
 * bound or a render finds the session inactive.
 */
package telvifen.br.client;

import telvifen.br.BetterRemoval;
import telvifen.br.BetterRemovalClient;
import telvifen.br.behavior.Behavior;
import telvifen.br.behavior.InteractionModeManager;
import telvifen.br.mapping.MappingSessionState;
import telvifen.br.networking.MappingUpdatePayload;
import telvifen.br.slot.SlotRole;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

/** Tool-style slot mapping: one role brush the player applies to slots by hovering them. */
public final class MappingSession {
    private static final Logger LOGGER = BetterRemoval.LOGGER;

    private static final int COLOR_INPUT = 0xFF55FF55;
    private static final int COLOR_FUEL = 0xFFFFAA00;
    private static final int COLOR_OUTPUT = 0xFF55FFFF;
    /**
     * Height of the brush bar in GUI pixels. The bar is drawn above the container only when guiTop
     * leaves at least this much room.
     */
    private static final int BAR_HEIGHT = 12;

    /**
     * Width of the unstretched left and right caps taken from the bar texture; BAR_EDGE is the
     * fixed top and bottom border height.
     */
    private static final int BAR_CAP = 3;
    private static final int BAR_EDGE = 1;
    private static final int COLOR_BAR_TEXT = 0xFF404040;
    private static final int COLOR_BAR_ERROR = 0xFFAA0000;
    private static final int COLOR_BAR_FALLBACK = 0xFFC6C6C6;
    private static final int COLOR_BAR_FALLBACK_EDGE = 0xFF000000;

    /** Translucent grey cross over erased slots. */
    private static final int COLOR_ERASED = 0xA0AAAAAA;

    /**
     * Caps how many roles one scroll event can move the brush, however large the accumulated
     * delta.
     */
    private static final int MAX_STEPS_PER_EVENT = 4;

    /**
     * Milliseconds the recorded slot must stay the same before applyBrushOnDwell paints it.
     */
    private static final long DWELL_MS = 90;

    private static final int COLOR_BADGE_BG = 0x90000000;

    /**
     * Menu index of the last usable slot hovered while the extract key is held, or -1 after the
     * key is released. While the key stays down it keeps its last value when the cursor moves off
     * onto a non-usable spot.
     */
    private static int recordedSlot = -1;
    /**
     * Compared by identity, so a new screen instance with the same slot count still counts as a
     * rebind and resets the session state.
     */
    private static volatile AbstractContainerScreen<?> sessionScreen;

    /**
     * Null until the first scroll step; that step always selects INPUT.
     */
    private static SlotRole brush;
    private static int dwellSlot = -1;
    private static long dwellSince;
    /**
     * Slots painted NONE since this screen was bound, in insertion order; only these get the grey
     * cross.
     */
    private static final Set<Integer> erasedSlots = new LinkedHashSet<>();

    /**
     * Holds the fractional scroll remainder, carrying the sign of the last direction.
     */
    private static double scrollAccumulator;

    private MappingSession() {
    }

    private static boolean active() {
        return MappingSessionState.isActive()
                && InteractionModeManager.getClientState().behavior() == Behavior.MAPPING;
    }

    /**
     * Returns true when the event was consumed and canceled, false to let vanilla scrolling handle
     * it.
     */
    public static boolean onMouseScrolled(ScreenEvent.MouseScrolled.Pre event) {
        if (!active() || ModeWheel.isOpen()) {
            return false;
        }
        // Only scrolling while the EXTRACT key is held switches the brush; otherwise vanilla scroll applies.
        if (!BetterRemovalClient.isExtractKeyPhysicallyDown()) {
            return false;
        }
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> screen)) {
            return false;
        }
        if (!bindScreen(screen)) {
            return false;
        }
        // Scrolls outside the container area are left alone.
        if (!insideScreen(screen, event.getMouseX(), event.getMouseY())) {
            return false;
        }
        // The key is known to be down here, so this records the hovered usable slot before the
        // brush changes.
        updateRecordedSlot(screen);
        // Hovered usable slot, if any.
        Slot hovered = hoveredUsableSlot(screen);

        // Worked example: three trackpad events of -0.4 each become +0.4, giving accumulator
        // values 0.4, 0.8 and 1.2. The first two yield no step but are still canceled; the third
        // moves one role forward and leaves about 0.2.
        double delta = event.getScrollDeltaY();
        if (delta == 0) {
            return false;
        }
        // Natural scroll: scrolling down (negative delta) – the next role on the wheel.
        delta = -delta;
        // Direction change flushes residual leftover from the previous burst immediately.
        if (Math.signum(delta) != Math.signum(scrollAccumulator)) {
            scrollAccumulator = 0;
        }
        scrollAccumulator += delta;
        int steps = (int) scrollAccumulator; // truncated toward zero, keeps the fractional remainder
        if (steps == 0) {
            event.setCanceled(true); // part of the notch accumulated; still must not reach vanilla
            return true;
        }
        // The remainder is taken before clamping, so extra whole steps are dropped rather than
        // carried over. An accumulator of 6.3 yields 6 steps, keeps 0.3 and then moves only 4.
        scrollAccumulator -= steps;
        // A single event moves the brush by at most MAX_STEPS_PER_EVENT roles.
        steps = Math.max(-MAX_STEPS_PER_EVENT, Math.min(MAX_STEPS_PER_EVENT, steps));
        cycleBrush(steps);
        // Painting the hovered slot straight away gives immediate feedback; the dwell timer then
        // counts from this paint.
        if (hovered != null) {
            applyBrush(hovered.index);
            // Restart the dwell timer on the slot just painted.
            dwellSlot = hovered.index;
            dwellSince = System.currentTimeMillis();
        }
        event.setCanceled(true);
        return true;
    }

    /**
     * Converts to container-relative coordinates and tests a half-open box. With guiLeft 100 and
     * xSize 176, mouseX from 100 up to but not including 276 is inside.
     */
    private static boolean insideScreen(AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
        double x = mouseX - screen.getGuiLeft();
        double y = mouseY - screen.getGuiTop();
        return x >= 0 && x < screen.getXSize() && y >= 0 && y < screen.getYSize();
    }

    /**
     * Starting from no brush, the whole event only selects INPUT, whatever its step count or
     * direction.
     */
    private static void cycleBrush(int steps) {
        if (brush == null) {
            brush = SlotRole.INPUT;
            return;
        }
        // Positive steps move to the next role, negative steps to the previous one.
        int count = Math.abs(steps);
        for (int i = 0; i < count; i++) {
            brush = steps > 0 ? brush.next() : brush.previous();
        }
    }

    /**
     * Updates the local role first so the next render shows it, then tells the server. Returning
     * when the role already matches stops the dwell path, which runs every frame, from re-sending
     * the same packet.
     */
    private static void applyBrush(int menuIndex) {
        if (menuIndex < 0 || brush == null) {
            return;
        }
        SlotRole current = MappingSessionState.getRole(menuIndex);
        if (current == brush) {
            return;
        }
        MappingSessionState.setLocalRole(menuIndex, brush);
        if (brush == SlotRole.NONE) {
            erasedSlots.add(menuIndex);
        } else {
            erasedSlots.remove(menuIndex);
        }
        PacketDistributor.sendToServer(new MappingUpdatePayload(menuIndex, brush));
    }

    /**
     * Called once per frame. Moving to a different slot restarts the timer; once DWELL_MS has
     * passed, applyBrush runs on every frame, but after the first paint it does nothing because
     * the role already matches.
     */
    private static void applyBrushOnDwell() {
        if (recordedSlot < 0) {
            dwellSlot = -1;
            return;
        }
        long now = System.currentTimeMillis();
        if (dwellSlot != recordedSlot) {
            dwellSlot = recordedSlot;
            dwellSince = now;
            return;
        }
        if (now - dwellSince < DWELL_MS) {
            return;
        }
        applyBrush(recordedSlot);
    }

    /**
     * dwellSince is left as it is because it is only read once dwellSlot matches a slot again, and
     * that match sets a fresh value.
     */
    private static void resetSessionState() {
        recordedSlot = -1;
        brush = null;
        dwellSlot = -1;
        erasedSlots.clear();
        scrollAccumulator = 0;
    }

    /**
     * Returns false when no menu size is known or the slot count differs, so the render and scroll
     * handlers ignore unrelated screens. Binding a different screen clears the brush, dwell, erase
     * marks and scroll remainder.
     */
    private static boolean bindScreen(AbstractContainerScreen<?> screen) {
        if (screen == null) {
            return false;
        }
        // MappingSessionState owns the menu size. Identify the screen by its menu-slot count, since the
        // foreground render fires for other screens too.
        int expected = MappingSessionState.getMenuSize();
        if (expected <= 0 || screen.getMenu().slots.size() != expected) {
            return false;
        }
        if (sessionScreen == screen) {
            return true;
        }
        LOGGER.info("[mapping] {} {} (menuSize={})",
                sessionScreen == null ? "session bound to" : "rebound to",
                screen.getClass().getSimpleName(), expected);
        sessionScreen = screen;
        resetSessionState();
        return true;
    }

    /** Forgets the bound screen when the session ends. */
    public static void onSessionEnded() {
        sessionScreen = null;
    }

    /**
     * Releasing the key clears the recorded slot, which also cancels any pending dwell on the next
     * frame.
     */
    private static void updateRecordedSlot(AbstractContainerScreen<?> screen) {
        if (!BetterRemovalClient.isExtractKeyPhysicallyDown()) {
            recordedSlot = -1;
            scrollAccumulator = 0; // a fresh hold starts without an inherited remainder
            return;
        }
        Slot slot = hoveredUsableSlot(screen);
        if (slot != null) {
            recordedSlot = slot.index;
        }
    }

    /**
     * Only real, active slots outside the player's own inventory can be painted. Any exception
     * from the screen lookup, or a missing player, yields null, meaning no usable slot.
     */
    private static Slot hoveredUsableSlot(AbstractContainerScreen<?> screen) {
        Slot slot;
        try {
            slot = screen.getSlotUnderMouse();
        } catch (Throwable t) {
            return null;
        }
        if (slot == null) {
            return null;
        }
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return null;
        }
        if (slot.isFake() || !slot.isActive() || slot.container == player.getInventory()) {
            return null;
        }
        return slot;
    }

    /** A connected group of slots sharing one role – drawn as a single frame around its bounding outline. */
    private record Region(SlotRole role, List<Slot> members) {}

    /**
     * Order matters: the screen is bound before any state is read, and the recorded slot is
     * refreshed before the dwell uses it. Overlays are drawn after the region fills, and the bar
     * and cursor come last.
     */
    public static void renderForeground(ContainerScreenEvent.Render.Foreground event) {
        if (!active()) {
            sessionScreen = null;
            resetSessionState();
            MappingCursors.restore(); // the session ended while hovering inside a screen
            return;
        }
        AbstractContainerScreen<?> screen = event.getContainerScreen();
        if (!bindScreen(screen)) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        Font font = Minecraft.getInstance().font;

        updateRecordedSlot(screen);
        applyBrushOnDwell();

        AbstractContainerMenu menu = screen.getMenu();
        for (Region region : buildRegions(menu, MappingSessionState.getRoles())) {
            drawRegion(graphics, font, region);
        }
        drawErasedMarks(graphics, menu);

        // Faint marker on the hovered slot so the player sees which slot their switch/dwell acts on.
        if (recordedSlot >= 0 && recordedSlot < menu.slots.size()) {
            Slot slot = menu.getSlot(recordedSlot);
            if (slot.isActive()) {
                drawFocus(graphics, slot);
            }
        }

        drawBrushBar(graphics, font, screen);
        // Show the cursor for the current brush.
        MappingCursors.apply(brush);
    }

    public static void onScreenClosing() {
        MappingCursors.restore();
    }

    /**
     * First keeps active, non-fake slots with a role other than NONE, then grows each region with
     * a breadth-first flood fill over adjacent slots of the same role. Example: input slots at x
     * 8, 26 and 44 on one row form a single region. The outer pair, 36 px apart, is not adjacent,
     * but both are reached through the middle slot.
     */
    private static List<Region> buildRegions(AbstractContainerMenu menu, Map<Integer, SlotRole> roles) {
        Map<Integer, Slot> tagged = new LinkedHashMap<>();
        roles.forEach((index, role) -> {
            if (index == null || role == null || role == SlotRole.NONE
                    || index < 0 || index >= menu.slots.size()) {
                return;
            }
            Slot slot = menu.getSlot(index);
            if (slot.isActive() && !slot.isFake()) {
                tagged.put(index, slot);
            }
        });
        List<Region> regions = new ArrayList<>();
        Set<Integer> visited = new HashSet<>();
        for (Integer start : tagged.keySet()) {
            // Slots already absorbed into an earlier region are skipped here.
            if (!visited.add(start)) {
                continue;
            }
            SlotRole role = roles.get(start);
            List<Slot> members = new ArrayList<>();
            Deque<Integer> queue = new ArrayDeque<>();
            queue.add(start);
            while (!queue.isEmpty()) {
                Slot slot = tagged.get(queue.poll());
                members.add(slot);
                for (Map.Entry<Integer, Slot> candidate : tagged.entrySet()) {
                    if (!visited.contains(candidate.getKey())
                            && roles.get(candidate.getKey()) == role
                            && adjacent(slot, candidate.getValue())) {
                        visited.add(candidate.getKey());
                        queue.add(candidate.getKey());
                    }
                }
            }
            regions.add(new Region(role, members));
        }
        return regions;
    }

    /** Slots 16–22 px apart along one axis and within 2 px along the other. */
    private static boolean adjacent(Slot a, Slot b) {
        int dx = Math.abs(a.x - b.x);
        int dy = Math.abs(a.y - b.y);
        return (dy <= 2 && dx >= 16 && dx <= 22) || (dx <= 2 && dy >= 16 && dy <= 22);
    }

    /**
     * Every frame uses the role's RGB with a different alpha: faint 0x30 fill, 0xB0 outline and
     * 0xE0 corner accents. Each slot's box spans 18×18 px, from one pixel before its 16 px icon to
     * one pixel after.
     */
    private static void drawRegion(GuiGraphics graphics, Font font, Region region) {
        List<Slot> members = region.members();
        int rgb = color(region.role()) & 0xFFFFFF;
        int background = 0x30000000 | rgb;
        int outline = 0xB0000000 | rgb;
        int accent = 0xE0000000 | rgb;
        int arm = 5;
        int thick = 2;
        for (Slot slot : members) {
            graphics.fill(slot.x - 1, slot.y - 1, slot.x + 17, slot.y + 17, background);
        }
        // Draw each connected exterior edge so multi-slot roles read as one contour, not disconnected boxes.
        for (Slot slot : members) {
            // An edge is drawn only on sides with no neighbour in the same region, so shared edges
            // between members stay open.
            boolean up = hasNeighbour(members, slot, 0, -1);
            boolean down = hasNeighbour(members, slot, 0, 1);
            boolean left = hasNeighbour(members, slot, -1, 0);
            boolean right = hasNeighbour(members, slot, 1, 0);
            int x1 = slot.x - 1;
            int y1 = slot.y - 1;
            int x2 = slot.x + 17;
            int y2 = slot.y + 17;
            if (!up) graphics.fill(x1, y1, x2, y1 + 1, outline);
            if (!down) graphics.fill(x1, y2 - 1, x2, y2, outline);
            if (!left) graphics.fill(x1, y1, x1 + 1, y2, outline);
            if (!right) graphics.fill(x2 - 1, y1, x2, y2, outline);

            // Thick corner brackets on exposed corners make the outer contour identifiable from a distance.
            if (!up && !left) {
                graphics.fill(x1, y1, x1 + arm, y1 + thick, accent);
                graphics.fill(x1, y1, x1 + thick, y1 + arm, accent);
            }
            if (!up && !right) {
                graphics.fill(x2 - arm, y1, x2, y1 + thick, accent);
                graphics.fill(x2 - thick, y1, x2, y1 + arm, accent);
            }
            if (!down && !left) {
                graphics.fill(x1, y2 - thick, x1 + arm, y2, accent);
                graphics.fill(x1, y2 - arm, x1 + thick, y2, accent);
            }
            if (!down && !right) {
                graphics.fill(x2 - arm, y2 - thick, x2, y2, accent);
                graphics.fill(x2 - thick, y2 - arm, x2, y2, accent);
            }
        }
        drawRegionBadge(graphics, font, region);
    }

    /**
     * Same geometry as adjacent, but directional: dx or dy is -1 or 1, with the other zero, and
     * the sign of the offset must match.
     */
    private static boolean hasNeighbour(List<Slot> members, Slot slot, int dx, int dy) {
        for (Slot other : members) {
            if (other == slot) {
                continue;
            }
            int ox = other.x - slot.x;
            int oy = other.y - slot.y;
            if (dx != 0) {
                if (Integer.signum(ox) == dx && Math.abs(oy) <= 2) {
                    int gap = Math.abs(ox);
                    if (gap >= 16 && gap <= 22) return true;
                }
                continue;
            }
            if (Integer.signum(oy) == dy && Math.abs(ox) <= 2) {
                int gap = Math.abs(oy);
                if (gap >= 16 && gap <= 22) return true;
            }
        }
        return false;
    }

    /** Compact role marker placed on the rightmost slot of the top-most row in the region. */
    private static void drawRegionBadge(GuiGraphics graphics, Font font, Region region) {
        Slot target = null;
        for (Slot slot : region.members()) {
            if (target == null || slot.y < target.y || (slot.y == target.y && slot.x > target.x)) {
                target = slot;
            }
        }
        if (target == null) {
            return;
        }
        String tag = tag(region.role());
        int width = font.width(tag) + 3;
        int height = font.lineHeight;
        int x = target.x + 16 - width;
        int y = target.y;
        graphics.fill(x, y, x + width, y + height, COLOR_BADGE_BG);
        graphics.drawString(font, tag, x + 2, y, color(region.role()), false);
    }

    private static String tag(SlotRole role) {
        return switch (role) {
            case INPUT -> "I";
            case FUEL -> "F";
            case OUTPUT -> "O";
            case NONE -> "-";
        };
    }

    /**
     * Draws two 6-pixel diagonals starting at (x+5, y+5), pixel by pixel, forming an X roughly
     * centred in the slot. Indices outside this menu or on inactive slots are skipped.
     */
    private static void drawErasedMarks(GuiGraphics graphics, AbstractContainerMenu menu) {
        for (int index : erasedSlots) {
            if (index < 0 || index >= menu.slots.size()) {
                continue;
            }
            Slot slot = menu.getSlot(index);
            if (!slot.isActive()) {
                continue;
            }
            int ox = slot.x + 5;
            int oy = slot.y + 5;
            for (int i = 0; i < 6; i++) {
                graphics.fill(ox + i, oy + i, ox + i + 1, oy + i + 1, COLOR_ERASED);
                graphics.fill(ox + 5 - i, oy + i, ox + 6 - i, oy + i + 1, COLOR_ERASED);
            }
        }
    }

    /**
     * The alpha pulses once per second between 0x60 and 0xC0; at phase 0, sin is 0 and alpha is
     * 0x60 + 0x30 = 0x90. The brackets sit on a 20 px square, one pixel outside the region frame.
     */
    private static void drawFocus(GuiGraphics graphics, Slot slot) {
        double phase = (Util.getMillis() % 1000L) / 1000.0 * Math.PI * 2.0;
        int alpha = 0x60 + (int) ((Math.sin(phase) * 0.5 + 0.5) * 0x60);
        int color = (alpha << 24) | 0xFFFFFF;
        int x = slot.x;
        int y = slot.y;
        int arm = 5;
        int thick = 2;
        graphics.fill(x - 2, y - 2, x - 2 + arm, y - 2 + thick, color);
        graphics.fill(x - 2, y - 2, x - 2 + thick, y - 2 + arm, color);
        graphics.fill(x + 18 - arm, y - 2, x + 18, y - 2 + thick, color);
        graphics.fill(x + 18 - thick, y - 2, x + 18, y - 2 + arm, color);
        graphics.fill(x - 2, y + 18 - thick, x - 2 + arm, y + 18, color);
        graphics.fill(x - 2, y + 18 - arm, x - 2 + thick, y + 18, color);
        graphics.fill(x + 18 - arm, y + 18 - thick, x + 18, y + 18, color);
        graphics.fill(x + 18 - thick, y + 18 - arm, x + 18, y + 18, color);
    }

    /**
     * Coordinates are relative to the container origin, as slot positions are, so x 0 is the
     * container's left edge and a y of -12 places the bar just above it.
     */
    private static void drawBrushBar(GuiGraphics graphics, Font font, AbstractContainerScreen<?> screen) {
        int width = screen.getXSize();
        // Draw above the container if there is room, otherwise below it.
        int y = screen.getGuiTop() >= BAR_HEIGHT ? -BAR_HEIGHT : screen.getYSize();
        drawBarBackground(graphics, 0, y, width, BAR_HEIGHT);

        int swatch = 6;
        int swatchX = 4;
        int swatchY = y + (BAR_HEIGHT - swatch) / 2;
        graphics.fill(swatchX - 1, swatchY - 1, swatchX + swatch + 1, swatchY + swatch + 1, 0xFF000000);
        graphics.fill(swatchX, swatchY, swatchX + swatch, swatchY + swatch,
                brush == null ? 0xFF808080 : color(brush));

        // Show the session's error message in place of the brush name.
        boolean error = !MappingSessionState.isOk() && !MappingSessionState.getMessage().isEmpty();
        Component text = error
                ? Component.translatable(MappingSessionState.getMessage())
                : Component.translatable("betterremoval.mapping.bar_brush", brush == null
                ? Component.translatable("betterremoval.mapping.brush_none")
                : Component.translatable(brush.getTranslationKey()));
        int textX = swatchX + swatch + 4;
        int textY = y + 2;
        // With no room left, available is zero or less and the text is drawn untrimmed.
        int available = width - textX - 4;
        // Trim text that doesn't fit the bar.
        if (available > 0 && font.width(text) > available) {
            text = Component.literal(font.plainSubstrByWidth(text.getString(), available));
        }
        graphics.drawString(font, text, textX, textY, error ? COLOR_BAR_ERROR : COLOR_BAR_TEXT, false);
    }

    /** Nine-slice bar background: fixed caps and edges, stretched middle. */
    private static void drawBarBackground(GuiGraphics graphics, int x, int y, int width, int height) {
        int[] source = MappingIcons.size(MappingIcons.MAPPING_BAR);
        if (source == null || source[0] < BAR_CAP * 2 + 1 || source[1] < BAR_EDGE * 2 + 1) {
            // Texture size unknown or too small; plain fills keep the bar visible.
            graphics.fill(x, y, x + width, y + height, COLOR_BAR_FALLBACK);
            graphics.fill(x, y, x + width, y + 1, COLOR_BAR_FALLBACK_EDGE);
            graphics.fill(x, y + height - 1, x + width, y + height, COLOR_BAR_FALLBACK_EDGE);
            return;
        }
        int srcW = source[0];
        int srcH = source[1];
        int middleWidth = width - BAR_CAP * 2;
        int middleHeight = height - BAR_EDGE * 2;
        ResourceLocation texture = MappingIcons.MAPPING_BAR;

        int[] vOffsets = {0, BAR_EDGE, srcH - BAR_EDGE};
        int[] vHeights = {BAR_EDGE, srcH - BAR_EDGE * 2, BAR_EDGE};
        int[] destY = {y, y + BAR_EDGE, y + height - BAR_EDGE};
        int[] destHeights = {BAR_EDGE, middleHeight, BAR_EDGE};
        for (int row = 0; row < 3; row++) {
            int v = vOffsets[row];
            int vh = vHeights[row];
            int dy = destY[row];
            int dh = destHeights[row];
            // Rows with no source or destination height are skipped, such as a bar only 2 px tall,
            // whose middle row would be 0 px.
            if (vh <= 0 || dh <= 0) {
                continue;
            }
            // Fixed caps, 1-px center source stretched along the bar's width.
            graphics.blit(texture, x, dy, BAR_CAP, dh, 0.0F, v, BAR_CAP, vh, srcW, srcH);
            if (middleWidth > 0) {
                graphics.blit(texture, x + BAR_CAP, dy, middleWidth, dh,
                        BAR_CAP, v, 1, vh, srcW, srcH);
            }
            graphics.blit(texture, x + width - BAR_CAP, dy, BAR_CAP, dh,
                    srcW - BAR_CAP, v, BAR_CAP, vh, srcW, srcH);
        }
    }

    /**
     * NONE uses the erase colour, so the brush bar swatch matches the grey crosses.
     */
    private static int color(SlotRole role) {
        return switch (role) {
            case INPUT -> COLOR_INPUT;
            case FUEL -> COLOR_FUEL;
            case OUTPUT -> COLOR_OUTPUT;
            case NONE -> COLOR_ERASED;
        };
    }
}
