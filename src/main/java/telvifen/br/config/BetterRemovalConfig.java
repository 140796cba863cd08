package telvifen.br.config;

import telvifen.br.BetterRemoval;
import telvifen.br.OutputSlotExtractor;
import telvifen.br.container.support.ContainerSupport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mrcrayfish.configured.api.ActionResult;
import com.mrcrayfish.configured.api.ConfigType;
import com.mrcrayfish.configured.api.IConfigEntry;
import com.mrcrayfish.configured.api.IConfigValue;
import com.mrcrayfish.configured.api.IModConfig;

import java.io.BufferedReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * The mod's settings: one on/off toggle per container support that has a config key, plus
 * {@code menu_mapping}. Saved as {@code config/better-removal/settings.json} and editable from
 * the config screen.
 */
public final class BetterRemovalConfig implements IModConfig {
    public static final String MOD_ID = "betterremoval";

    public static final String FILE_NAME = "better-removal-settings";

    private static final String CONFIG_DIR = "better-removal";
    private static final String CONFIG_FILE = "settings.json";
    private static final String MENU_MAPPING = "menu_mapping";

    private static final Logger LOGGER = BetterRemoval.LOGGER;
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /**
     * There is one shared instance, and the provider hands out this same object each time.
     */
    private static final BetterRemovalConfig INSTANCE = new BetterRemovalConfig();

    /**
     * The stored toggles, replaced as a whole on load and update. Keys without an entry read as on.
     */
    private volatile Map<String, Boolean> values = Map.of();

    private BetterRemovalConfig() {}

    public static BetterRemovalConfig get() {
        return INSTANCE;
    }

    public static Path getPath() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_DIR).resolve(CONFIG_FILE);
    }

    /**
     * Reads the settings file. A missing or unreadable file leaves every toggle on.
     */
    public static void load() {
        Map<String, Boolean> read = new HashMap<>();
        Path path = getPath();
        if (Files.isRegularFile(path)) {
            try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                JsonObject root = GSON.fromJson(reader, JsonObject.class);
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    read.put(entry.getKey(), entry.getValue().getAsBoolean());
                }
                LOGGER.info("[config] loaded {} setting(s) from {}", read.size(), path);
            } catch (Throwable t) {
                LOGGER.warn("[config] failed to read {}: {}", path, t.toString());
                read.clear();
            }
        }
        INSTANCE.values = Map.copyOf(read);
    }

    /** Whether a toggle is on; keys that were never set are on. */
    public boolean isEnabled(String key) {
        return values.getOrDefault(key, true);
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public ConfigType getType() {
        return ConfigType.UNIVERSAL;
    }

    @Override
    public String getFileName() {
        return FILE_NAME;
    }

    @Override
    public String getModId() {
        return MOD_ID;
    }

    @Override
    public String getTranslationKey() {
        return "config.betterremoval.settings";
    }

    /**
     * Takes the value of every leaf under {@code root} and saves the file.
     */
    @Override
    public ActionResult update(IConfigEntry root) {
        Map<String, Boolean> next = new HashMap<>(values);
        for (IConfigEntry entry : root.getChildren()) {
            if (entry.isLeaf() && entry.getValue().get() instanceof Boolean enabled) {
                next.put(entry.getEntryName(), enabled);
            }
        }
        values = Map.copyOf(next);
        save();
        return ActionResult.success();
    }

    @Override
    public ActionResult loadWorldConfig(Path path) {
        return ActionResult.success();
    }

    @Override
    public ActionResult canPlayerEdit(Player player) {
        return ActionResult.success();
    }

    @Override
    public IConfigEntry createRootEntry() {
        // Built fresh on each call; the values hold the screen's edits until update takes them.
        List<IConfigEntry> entries = new ArrayList<>();
        for (String key : keys()) {
            entries.add(new ToggleEntry(key, new ToggleValue(key, isEnabled(key))));
        }
        return new RootEntry(entries);
    }

    /** Each support's own key in support order, then {@code menu_mapping}. */
    private static List<String> keys() {
        List<String> keys = new ArrayList<>();
        for (ContainerSupport support : OutputSlotExtractor.supports()) {
            if (support.configKey() != null) {
                keys.add(support.configKey());
            }
        }
        keys.add(MENU_MAPPING);
        return keys;
    }

    /**
     * Writes every known toggle to the file. If saving fails, an error is logged and the
     * in-memory values stay in effect.
     */
    private void save() {
        JsonObject root = new JsonObject();
        for (String key : keys()) {
            root.addProperty(key, isEnabled(key));
        }
        Path path = getPath();
        try {
            // The config subdirectory may not exist on first save.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (Throwable t) {
            LOGGER.error("[config] failed to save {}: {}", path, t.toString());
        }
    }

    private static String translationKey(String key) {
        return "config.betterremoval.settings." + key;
    }

    /** Root entry holding one toggle per key. */
    private record RootEntry(List<IConfigEntry> children) implements IConfigEntry {
        @Override public List<IConfigEntry> getChildren() { return children; }
        @Override public boolean isRoot() { return true; }
        @Override public boolean isLeaf() { return false; }
        @Override public Component getTooltip() { return null; }
        /**
         * The root holds no value of its own; only the leaf children carry values.
         */
        @Override public IConfigValue<?> getValue() { return null; }
        @Override public String getEntryName() { return "root"; }
        @Override public String getTranslationKey() { return null; }
    }

    /** One toggle. Leaf whose value is kept, so edits survive until update. */
    private record ToggleEntry(String key, ToggleValue value) implements IConfigEntry {
        @Override public List<IConfigEntry> getChildren() { return List.of(); }
        @Override public boolean isRoot() { return false; }
        @Override public boolean isLeaf() { return true; }
        @Override public IConfigValue<?> getValue() { return value; }
        /** The entry name is the config key, which update stores the value under. */
        @Override public String getEntryName() { return key; }
        @Override public String getTranslationKey() { return translationKey(key); }
        @Override public Component getTooltip() { return null; }
    }

    /**
     * Editable boolean value. Defaults to on; changed means it differs from the value it was
     * built with.
     */
    private static final class ToggleValue implements IConfigValue<Boolean> {
        private final String key;
        private boolean initial;
        private boolean value;

        ToggleValue(String key, boolean value) {
            this.key = key;
            this.initial = value;
            this.value = value;
        }

        @Override public Boolean get() { return value; }
        @Override public Boolean getDefault() { return true; }
        @Override public void set(Boolean value) { this.value = value; }
        @Override public boolean isDefault() { return value; }
        @Override public boolean isChanged() { return value != initial; }
        @Override public void restore() { value = true; }
        @Override public boolean isValid(Boolean value) { return value != null; }
        @Override public Component getValidationHint() { return null; }
        @Override public Component getComment() { return null; }
        @Override public String getTranslationKey() { return translationKey(key); }
        @Override public String getName() { return key; }
        /** The current value becomes the one changes are measured against. */
        @Override public void cleanCache() { initial = value; }
        @Override public boolean requiresWorldRestart() { return false; }
        @Override public boolean requiresGameRestart() { return false; }
    }
}
