package telvifen.br.client;

import telvifen.br.slot.SlotRole;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * The per-role mapping sprites, read as loose PNGs from the mod's resources. Textures that
 * cannot be read are remembered and not tried again.
 */
public final class MappingIcons {

    public static final ResourceLocation MAPPING_BAR =
            ResourceLocation.fromNamespaceAndPath("betterremoval",
                    "textures/gui/mapping_bar.png");

    private static final Map<SlotRole, ResourceLocation> TEXTURES = new EnumMap<>(SlotRole.class);
    private static final Map<ResourceLocation, int[]> SIZES = new HashMap<>();
    /**
     * Never cleared, so a texture that failed once stays missing for the life of the class.
     */
    private static final Set<ResourceLocation> MISSING = new HashSet<>();

    static {
        put(SlotRole.INPUT, "cursor_input.png");
        put(SlotRole.OUTPUT, "cursor_output.png");
        put(SlotRole.FUEL, "cursor_fuel.png");
        put(SlotRole.NONE, "cursor_ignore.png");
    }

    private MappingIcons() {
    }

    private static void put(SlotRole role, String file) {
        TEXTURES.put(role, ResourceLocation.fromNamespaceAndPath("betterremoval",
                "textures/gui/" + file));
    }

    /** The sprite for {@code role}, or null when there is none. */
    public static ResourceLocation texture(SlotRole role) {
        // Null for a null role or a role with no entry.
        return role == null ? null : TEXTURES.get(role);
    }

    /** Decode a sprite into an image the caller owns (remember to close it). */
    public static NativeImage open(SlotRole role) {
        return open(texture(role));
    }

    public static NativeImage open(ResourceLocation texture) {
        if (texture == null || MISSING.contains(texture)) {
            return null;
        }
        // Read from the classpath: betterremoval:textures/gui/cursor_input.png becomes
        // /assets/betterremoval/textures/gui/cursor_input.png.
        String path = "/assets/" + texture.getNamespace() + "/" + texture.getPath();
        try (InputStream in = MappingIcons.class.getResourceAsStream(path)) {
            // Absent resource; recorded so later calls skip the lookup.
            if (in == null) {
                MISSING.add(texture);
                return null;
            }
            // Only the stream is closed here; the image goes to the caller.
            return NativeImage.read(in);
        } catch (Throwable t) {
            // Unreadable resource; remember it so it is not read again.
            MISSING.add(texture);
            return null;
        }
    }

    /** {width, height} of a sprite, or null. */
    public static int[] size(ResourceLocation texture) {
        if (texture == null) {
            return null;
        }
        // The cached array is shared between callers, so it must not be modified.
        int[] cached = SIZES.get(texture);
        if (cached != null) {
            return cached;
        }
        try (NativeImage image = open(texture)) {
            // Zero-sized images are not cached and are decoded again on every call.
            if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
                return null;
            }
            int[] size = {image.getWidth(), image.getHeight()};
            SIZES.put(texture, size);
            return size;
        } catch (Throwable t) {
            return null;
        }
    }
}
