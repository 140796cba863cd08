package telvifen.br.container.menu;

import telvifen.br.BetterRemoval;
import telvifen.br.container.rule.SlotRules;
import telvifen.br.slot.SlotRole;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModInfo;

import org.slf4j.Logger;

/**
 * The store of {@link MenuMap}s.
 *
 * <p>Mappings come from two sources:</p>
 * <ul>
 *   <li>{@code config/better-removal/menu-maps.json}, the writable file, rewritten as mappings change;</li>
 *   <li>{@code better-removal/menu-maps.json} inside each mod file, read-only and shipped with the mod.</li>
 * </ul>
 *
 * <p>The mod-shipped mappings are never written into the config file. Both sources are merged in memory
 * and exposed through {@link #all}. When both declare the same predicate, the config file wins.
 * {@link #remove} only acts on the config file; {@link #isShipped} identifies mod-shipped entries.</p>
 *
 * <p>Rapid changes through {@link #putOrReplace} are coalesced; {@link #flush()} writes pending changes
 * immediately, and {@link #reload()} re-reads both sources.</p>
 */
public final class MenuMapStore {

    /** Where the mod-shipped mappings live inside a mod file. */
    private static final String[] RESOURCE_PATH = {"better-removal", "menu-maps.json"};

    private static final String CONFIG_DIR = "better-removal";
    private static final String CONFIG_FILE = "menu-maps.json";

    private static final Logger LOGGER = BetterRemoval.LOGGER;
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    /** The interval in milliseconds within which a series of {@link #putOrReplace} calls is coalesced. */
    private static final long SAVE_INTERVAL_MS = 300;
    /** Problem messages already logged, so repeated validation does not flood the log. */
    private static final Set<String> LOGGED_PROBLEMS = ConcurrentHashMap.newKeySet();

    /**
     * The mappings declared in {@link #getPath() menu-maps.json}, i.e. the part that {@link #remove} can
     * delete and that {@link #save()} writes.
     */
    private static volatile List<MenuMap> writable = List.of();
    /** The mappings shipped in the {@code better-removal/menu-maps.json} of each mod. */
    private static volatile List<MenuMap> shipped = List.of();
    /** The union of the above, kept as a single volatile reference. {@link #all} returns it. */
    private static volatile List<MenuMap> merged = List.of();

    /** The time of the last write of the config file, used to coalesce rapid changes. */
    private static long lastSaveAt;
    /** Whether mapping changes exist that have not been written to the file. */
    private static boolean savePending;
    /** Whether the file could not be read at the last load, so {@link #save()} leaves it as it is. */
    private static boolean writableUnreadable;

    private MenuMapStore() {
    }

    /**
     * @return The path to the writable mapping file in the config directory.
     */
    public static Path getPath() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_DIR).resolve(CONFIG_FILE);
    }

    /**
     * Loads the mappings of both sources and merges them.
     * Pending changes are written to the file first.
     */
    public static synchronized void load() {
        // Writing pending changes first keeps a reload from discarding changes still inside the
        // coalescing window.
        flush();
        writable = readWritable();
        shipped = readShipped();
        // Both sources must be read before merging, since the merge drops shipped entries that the
        // config file declares.
        merged = merge(writable, shipped);
        LOGGER.info("[menu-map] {} mapping(s) loaded ({} from config, {} from mod files)",
                merged.size(), writable.size(), shipped.size());
    }

    /**
     * Saves pending mapping changes to the file immediately, if there are any.
     */
    public static synchronized void flush() {
        if (!savePending) {
            return;
        }
        save();
        savePending = false;
        lastSaveAt = System.currentTimeMillis();
    }

    /**
     * Reloads mappings from scratch, picking up manual edits of the file.
     */
    public static synchronized void reload() {
        load();
    }

    /**
     * @return The number of mappings currently known.
     */
    public static int size() {
        return merged.size();
    }

    /**
     * Finds the first mapping whose predicate matches the given block entity.
     *
     * @param blockEntity block entity to look up (null is allowed).
     *
     * @return The first matching mapping, or {@code null} if not found.
     */
    public static MenuMap find(final BlockEntity blockEntity) {
        if (blockEntity == null) {
            return null;
        }
        // Writable mappings come first in merged, so a config entry matches before any shipped
        // one. The volatile list is read once, so no lock is needed.
        for (final MenuMap map : merged) {
            if (SlotRules.matchesEntry(blockEntity, map.match())) {
                return map;
            }
        }
        return null;
    }

    /**
     * @param match predicate string to look up.
     *
     * @return The mapping whose normalized predicate equals the given one, or {@code null} if not found.
     */
    public static MenuMap findExact(final String match) {
        final String key = MenuMap.normalize(match);
        // A predicate that normalizes to empty never matches anything.
        if (key.isEmpty()) {
            return null;
        }
        for (final MenuMap map : merged) {
            if (MenuMap.normalize(map.match()).equals(key)) {
                return map;
            }
        }
        return null;
    }

    /**
     * Registers or replaces a mapping in the writable file.
     * An existing mapping with the same normalized predicate is removed; the new one is appended unless it
     * declares no slots, so an empty map acts as a removal. The change is reflected in {@link #all} at once
     * and written to the file, coalescing rapid changes.
     *
     * @param map the mapping ({@code null} and maps with a blank predicate are ignored).
     */
    public static synchronized void putOrReplace(final MenuMap map) {
        if (map == null || map.match().isBlank()) {
            return;
        }
        final String key = MenuMap.normalize(map.match());

        final List<MenuMap> next = new ArrayList<>(writable);
        // All entries with the same key are removed, including duplicates from a hand-edited file.
        next.removeIf(existing -> MenuMap.normalize(existing.match()).equals(key));
        // An empty map is not appended, so it only deletes the existing entry.
        if (!map.isEmpty()) {
            next.add(map);
        }
        // Each change publishes a new immutable list, so readers of all() never see a list being
        // modified.
        writable = List.copyOf(next);
        merged = merge(writable, shipped);

        // Coalesce rapid changes into one write; the rest is written by flush().
        final long now = System.currentTimeMillis();
        // For example, after a save at t=1000, a call at t=1200 only marks the change pending, and
        // a call at t=1300 writes everything. Nothing here writes a pending change on a timer. It
        // waits for flush(), load(), remove() or a later call past the interval.
        if (now - lastSaveAt >= SAVE_INTERVAL_MS) {
            save();
            lastSaveAt = now;
            savePending = false;
        } else {
            savePending = true;
        }
    }

    /**
     * Removes a mapping from the writable file.
     * The remaining mappings are saved immediately and {@link #all} is updated.
     *
     * @param match predicate string to remove.
     *
     * @return Whether a matching mapping was found and removed.
     */
    public static synchronized boolean remove(final String match) {
        // Only the writable list is searched. If a shipped mapping has the same key, it becomes
        // visible again in merged after the config entry is removed.
        final String key = MenuMap.normalize(match);
        if (key.isEmpty()) {
            return false;
        }

        final List<MenuMap> next = new ArrayList<>(writable);
        if (!next.removeIf(existing -> MenuMap.normalize(existing.match()).equals(key))) {
            return false;
        }
        writable = List.copyOf(next);
        merged = merge(writable, shipped);
        // The save is immediate rather than coalesced. It writes the whole writable list, so any
        // earlier pending change is saved with it.
        save();
        savePending = false;
        lastSaveAt = System.currentTimeMillis();
        LOGGER.info("[menu-map] removed mapping for {} ({} left)", key, merged.size());
        return true;
    }

    /**
     * @param match predicate string to look up.
     *
     * @return {@code true} if a mod-shipped mapping declares this predicate
     *     ({@link #remove} does not act on such mappings).
     */
    public static boolean isShipped(final String match) {
        // This checks the shipped list, not merged, so it is true even when the config file
        // overrides the entry.
        final String key = MenuMap.normalize(match);
        if (key.isEmpty()) {
            return false;
        }
        for (final MenuMap map : shipped) {
            if (MenuMap.normalize(map.match()).equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the writable menu-maps.json file.
     *
     * @return An unmodifiable list of mappings (empty if the file does not exist or cannot be read).
     */
    private static List<MenuMap> readWritable() {
        final Path path = getPath();
        writableUnreadable = false;
        // A missing file is not an error and yields no writable mappings.
        if (!Files.isRegularFile(path)) {
            return List.of();
        }

        try (final BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            final List<MenuMap> maps = MenuMapParser.parseFile(reader);
            LOGGER.info("[menu-map] loaded {} mapping(s) from {}", maps.size(), path);
            return List.copyOf(maps);
        } catch (final Throwable t) {
            LOGGER.warn("[menu-map] failed to read {}: {}", path, t.toString());
            writableUnreadable = true;
            return List.of();
        }
    }

    /**
     * Loads {@code better-removal/menu-maps.json} from each mod file.
     *
     * @return An unmodifiable list of shipped mappings, in order of mod id.
     */
    private static List<MenuMap> readShipped() {
        final List<MenuMap> maps = new ArrayList<>();
        final List<IModInfo> mods;
        try {
            // If the mod list cannot be obtained, no shipped mappings are loaded.
            mods = new ArrayList<>(ModList.get().getMods());
        } catch (final Throwable t) {
            return List.of();
        }
        // Sorting by mod id makes the order fixed. When two mods ship the same predicate, the
        // lower id is kept by merge().
        mods.sort(Comparator.comparing(IModInfo::getModId));
        for (final IModInfo mod : mods) {
            final Path file;
            try {
                file = mod.getOwningFile().getFile().findResource(RESOURCE_PATH);
            } catch (final Throwable t) {
                continue;
            }
            // Mods without the resource are skipped silently.
            if (file == null || !Files.isRegularFile(file)) {
                continue;
            }
            try (final BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                final List<MenuMap> parsed = MenuMapParser.parseFile(reader);
                if (!parsed.isEmpty()) {
                    maps.addAll(parsed);
                    LOGGER.info("[menu-map] loaded {} mapping(s) from {}!{}/{}",
                            parsed.size(), mod.getModId(), RESOURCE_PATH[0], RESOURCE_PATH[1]);
                }
            } catch (final Throwable t) {
                LOGGER.warn("[menu-map] failed to read menu maps from {}: {}", mod.getModId(), t.toString());
            }
        }
        return List.copyOf(maps);
    }

    /**
     * Merges writable and shipped mappings into one unmodifiable list.
     *
     * <p>Writable mappings come first; a shipped mapping whose predicate is already declared by the
     * writable file is omitted, so the file overrides the mod.</p>
     *
     * @return The merged and validated mapping list.
     */
    private static List<MenuMap> merge(final List<MenuMap> writableMaps, final List<MenuMap> shippedMaps) {
        final List<MenuMap> all = new ArrayList<>(writableMaps);
        final Set<String> seen = ConcurrentHashMap.newKeySet();
        writableMaps.forEach(existing -> seen.add(MenuMap.normalize(existing.match())));
        for (final MenuMap map : shippedMaps) {
            // add() returns false for keys already declared by the config or by an earlier mod, so
            // the first declaration wins.
            if (seen.add(MenuMap.normalize(map.match()))) {
                all.add(map);
            }
        }
        // Validation only logs and never drops or alters entries.
        validate(all);
        return List.copyOf(all);
    }

    /**
     * Writes the writable mappings to the file as JSON.
     * If saving fails, an error is logged and the in-memory data stays valid. A file that could not be
     * read is not overwritten, so the mappings in it are kept until it reads again.
     *
     * <p>Mod-shipped mappings are not written here.</p>
     */
    private static void save() {
        if (writableUnreadable) {
            LOGGER.error("[menu-map] not saving {}: it could not be read", getPath());
            return;
        }
        final JsonObject root = new JsonObject();
        final JsonArray array = new JsonArray();
        for (final MenuMap map : writable) {
            final JsonObject object = new JsonObject();
            object.addProperty("match", map.match());
            object.addProperty("menuSize", map.menuSize());
            // Keys are written in this fixed order, and roles with no slots are omitted from the
            // entry.
            for (final SlotRole role : List.of(SlotRole.INPUT, SlotRole.FUEL, SlotRole.OUTPUT, SlotRole.NONE)) {
                final int[] slots = map.slots(role);
                if (slots.length == 0) {
                    continue;
                }
                final JsonArray list = new JsonArray();
                for (final int slot : slots) {
                    list.add(slot);
                }
                // Locale.ROOT keeps the key names independent of the default locale. In a Turkish
                // locale, "INPUT" would otherwise lower-case to a dotless ı.
                object.add(role.name().toLowerCase(Locale.ROOT), list);
            }
            array.add(object);
        }
        root.add("maps", array);

        final Path path = getPath();
        try {
            // The config subdirectory may not exist on first save.
            Files.createDirectories(path.getParent());
            // The existing file is truncated and fully rewritten.
            try (final Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (final Throwable t) {
            // Callers clear savePending regardless, so a failed write is not retried until the
            // next save.
            LOGGER.error("[menu-map] failed to save {}: {}", path, t.toString());
        }
    }

    /**
     * Logs problems with entries without changing them: duplicate predicates, mappings without slots,
     * and slot indices outside the declared menu size.
     *
     * @param maps the mappings to check.
     */
    private static void validate(final List<MenuMap> maps) {
        final Set<String> seen = ConcurrentHashMap.newKeySet();
        for (final MenuMap map : maps) {
            final String key = MenuMap.normalize(map.match());
            // merge() already removes cross-source and shipped duplicates, so repeats here come
            // from the config file itself.
            if (!seen.add(key)) {
                logProblem("mapping " + map.match() + " is declared more than once, the first one wins");
            }
            if (map.isEmpty()) {
                logProblem("mapping " + map.match() + " declares no slots, so it has no effect");
            }
            for (final SlotRole role : SlotRole.values()) {
                for (final int slot : map.slots(role)) {
                    // The valid range is 0 to menuSize-1. For example, with menuSize=9, slot 9 is
                    // reported.
                    if (slot < 0 || slot >= map.menuSize()) {
                        logProblem("mapping " + map.match() + " declares menuSize=" + map.menuSize()
                                + " but uses menu slot " + slot + " (out-of-range slots are ignored)");
                    }
                }
            }
        }
    }

    /**
     * Logs a problem message only the first time it occurs.
     *
     * @param message the problem description.
     */
    private static void logProblem(final String message) {
        // The set is never cleared, so each distinct message is logged once per run, even across
        // reloads.
        if (LOGGED_PROBLEMS.add(message)) {
            LOGGER.warn("[menu-map] {}", message);
        }
    }

    /**
     * @return All mappings, writable ones first.
     */
    public static List<MenuMap> all() {
        // The returned list is immutable and is a snapshot. Later changes replace the reference
        // rather than altering this list.
        return merged;
    }

}
