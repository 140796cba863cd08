package telvifen.br.client;

import telvifen.br.BetterRemoval;
import telvifen.br.slot.SlotRole;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryUtil;
import org.slf4j.Logger;

/**
 * Swaps the window cursor for a role-specific PNG. One GLFW cursor is created per role on
 * demand and cached; roles whose texture cannot be used keep the default cursor.
 */
public final class MappingCursors {

    private static final Logger LOGGER = BetterRemoval.LOGGER;
    /**
     * The click point is the image's top-left pixel.
     */
    private static final int HOTSPOT_X = 0;
    private static final int HOTSPOT_Y = 0;
    /** Number of unchanged apply calls after which the cursor is set again anyway. */
    private static final int REFRESH_FRAMES = 60;

    private static final Map<SlotRole, Long> CACHE = new EnumMap<>(SlotRole.class);
    private static final Set<SlotRole> MISSING = EnumSet.noneOf(SlotRole.class);
    private static long currentHandle = -1L; // unknown, so the first apply stamps it.
    private static int refreshCountdown;

    private MappingCursors() {
    }

    /** Show the cursor for {@code role}, or the default cursor when {@code role} is null. */
    public static void apply(SlotRole role) {
        long windowHandle = window();
        if (windowHandle == 0L) {
            return;
        }
        // A null role maps to handle 0, which GLFW treats as the default cursor.
        long wanted = role == null ? 0L : cursorFor(role);

        // The countdown only drops while the cursor is unchanged, so the cursor is set again every
        // 60 calls, which undoes a cursor change made elsewhere.
        if (wanted == currentHandle && --refreshCountdown > 0) {
            return;
        }
        refreshCountdown = REFRESH_FRAMES;
        setCursor(windowHandle, wanted);
        currentHandle = wanted;
    }

    /** Give the window back its default cursor and free anything cached. */
    public static void restore() {
        long windowHandle = window();
        // Only reset the window cursor when a custom one was set; -1 means unknown and 0 is
        // already the default.
        if (windowHandle != 0L && currentHandle > 0L) {
            setCursor(windowHandle, 0L); // 0 restores the platform default.
        }
        currentHandle = -1L;
        refreshCountdown = 0;
        // Destroyed only after the window stops using them. MISSING is kept, so roles that failed
        // stay on the default cursor.
        CACHE.values().forEach(MappingCursors::destroy);
        CACHE.clear();
    }

    private static long cursorFor(SlotRole role) {
        Long cached = CACHE.get(role);
        if (cached != null) {
            return cached;
        }
        // Roles that failed are not retried on every apply.
        if (MISSING.contains(role)) {
            return 0L;
        }
        long handle = create(role);
        if (handle == 0L) {
            MISSING.add(role);
            LOGGER.info("[mapping] cursor texture for {} is missing or unusable, keeping the default cursor", role);
            return 0L;
        }
        CACHE.put(role, handle);
        return handle;
    }

    private static long create(SlotRole role) {
        try (NativeImage image = MappingIcons.open(role)) {
            if (image == null) {
                return 0L;
            }
            String texture = String.valueOf(MappingIcons.texture(role));
            int w = image.getWidth();
            int h = image.getHeight();
            if (w <= 0 || h <= 0) {
                return 0L;
            }
            // Oversized images are still used; this only warns.
            if (w > 64 || h > 64) {
                LOGGER.warn("[mapping] cursor {} is {}x{}; the OS scales it down and it will look blurry", texture, w, h);
            }

            // NativeImage stores ABGR; glfwCreateCursor wants RGBA.
            ByteBuffer px = MemoryUtil.memAlloc(w * h * 4);
            GLFWImage glfwImage = GLFWImage.malloc();
            // glfwCreateCursor copies the pixels, so both buffers can be freed once it returns; a
            // 32x32 image needs 4096 bytes.
            try {
                px.asIntBuffer().put(image.getPixelsRGBA());
                glfwImage.width(w);
                glfwImage.height(h);
                glfwImage.pixels(px);
                return GLFW.glfwCreateCursor(glfwImage, HOTSPOT_X, HOTSPOT_Y);
            } finally {
                glfwImage.free();
                MemoryUtil.memFree(px);
            }
        } catch (Throwable t) {
            // Any failure, native ones included, yields 0, and the caller then records the role as
            // missing.
            LOGGER.warn("[mapping] failed to load cursor for {}: {}", role, t.toString());
            return 0L;
        }
    }

    private static void setCursor(long windowHandle, long cursorHandle) {
        try {
            GLFW.glfwSetCursor(windowHandle, cursorHandle);
        } catch (Throwable ignored) {
        }
    }

    private static void destroy(long handle) {
        // Handle 0 (default) and -1 (unknown) own no cursor to destroy.
        if (handle <= 0L) {
            return;
        }
        try {
            GLFW.glfwDestroyCursor(handle);
        } catch (Throwable ignored) {
        }
    }

    private static long window() {
        Minecraft mc = Minecraft.getInstance();
        // 0 when there is no window yet; callers then do nothing.
        return mc != null && mc.getWindow() != null ? mc.getWindow().getWindow() : 0L;
    }
}
