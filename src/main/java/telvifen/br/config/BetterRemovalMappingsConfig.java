/*
 * Exposes the learned menu maps to Configured as a read-only client config. Each call to
 * createRootEntry reads MenuMapStore.all() and builds a root entry. The root has one leaf per map,
 * labelled with the map's match and valued with the role lines from roleLines. An empty store
 * yields a single placeholder leaf instead. Update, world-load and edit-permission calls all
 * report success without changing anything, and the leaf values ignore writes and always report
 * themselves as default.
 */
package telvifen.br.config;

import telvifen.br.container.menu.MenuMap;
import telvifen.br.container.menu.MenuMapStore;
import telvifen.br.slot.SlotRole;

import com.mrcrayfish.configured.api.ActionResult;
import com.mrcrayfish.configured.api.ConfigType;
import com.mrcrayfish.configured.api.IConfigEntry;
import com.mrcrayfish.configured.api.IConfigValue;
import com.mrcrayfish.configured.api.IModConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Config that lists the learned menu maps as read-only data on the config screen.
 *
 * <p>Backed by {@link MenuMapStore}, one entry per learned menu, showing its match
 * and the slot roles it covers. Read-only: updates do nothing and the values cannot
 * be edited or reset from the screen.
 */
public final class BetterRemovalMappingsConfig implements IModConfig {
    /**
     * Same id the provider matches against; getModId returns it.
     */
    public static final String MOD_ID = "betterremoval";

    public static final String FILE_NAME = "better-removal-menu-maps";

    /**
     * One eager instance, so the provider hands out the same object on every call; it keeps no
     * state because entries are rebuilt from the store each time.
     */
    private static final BetterRemovalMappingsConfig INSTANCE = new BetterRemovalMappingsConfig();

    private BetterRemovalMappingsConfig() {}

    public static BetterRemovalMappingsConfig get() {
        return INSTANCE;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public ConfigType getType() {
        return ConfigType.CLIENT;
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
        return "config.betterremoval.mappings";
    }

    /**
     * Reports success without touching the store, so saving from the screen leaves the learned
     * maps unchanged.
     */
    @Override
    public ActionResult update(IConfigEntry root) {
        // Read-only: nothing is written.
        return ActionResult.success();
    }

    @Override
    public ActionResult loadWorldConfig(Path path) {
        return ActionResult.success();
    }

    /**
     * Success for any player; values still cannot change, because isReadOnly is true and
     * RolesValue ignores set.
     */
    @Override
    public ActionResult canPlayerEdit(Player player) {
        return ActionResult.success();
    }

    @Override
    public IConfigEntry createRootEntry() {
        // Built fresh on each call from the current store contents.
        List<IConfigEntry> entries = new ArrayList<>();
        // A fresh snapshot on each call, so maps learned after the screen was built show up only
        // when the root entry is rebuilt.
        List<MenuMap> maps = MenuMapStore.all();
        // A placeholder leaf with no role lines keeps the screen from showing an empty list.
        if (maps.isEmpty()) {
            entries.add(new MappingEntry(emptyLabel(), List.of()));
        } else {
            for (MenuMap map : maps) {
                entries.add(new MappingEntry(map.match(), roleLines(map)));
            }
        }
        return new RootEntry(entries);
    }

    /** One line per role the map covers, with its slot count. */
    private static List<String> roleLines(MenuMap map) {
        List<String> roles = new ArrayList<>();
        // Roles are checked in this fixed order, so lines always appear as input, output, then
        // fuel.
        for (SlotRole role : List.of(SlotRole.INPUT, SlotRole.OUTPUT, SlotRole.FUEL)) {
            int count = map.slots(role).length;
            if (count > 0)
                roles.add(translate(role.getTranslationKey()) + " \u00d7" + count);
        }
        // A map with none of the three roles still gets one line, the translated empty label.
        if (roles.isEmpty())
            roles.add(emptyLabel());
        return roles;
    }

    private static String emptyLabel() {
        return translate("betterremoval.mapping.entry_empty");
    }

    /**
     * Returns the raw key unchanged if the language lookup throws.
     */
    private static String translate(String key) {
        try {
            return Language.getInstance().getOrDefault(key);
        } catch (Throwable ignored) {
            return key;
        }
    }

    /** Root entry holding one child per learned menu. */
    private record RootEntry(List<IConfigEntry> children) implements IConfigEntry {
        @Override public List<IConfigEntry> getChildren() { return children; }
        @Override public boolean isRoot() { return true; }
        @Override public boolean isLeaf() { return false; }
        @Override public Component getTooltip() {
            return Component.translatable("config.betterremoval.mappings.tooltip");
        }
        /**
         * The root carries no value of its own; only its children do.
         */
        @Override public IConfigValue<?> getValue() { return null; }
        @Override public String getEntryName() { return "root"; }
        @Override public String getTranslationKey() { return null; }
    }

    /** One learned menu. Leaf with a list value. */
    private record MappingEntry(String label, List<String> roles) implements IConfigEntry {
        @Override public List<IConfigEntry> getChildren() { return List.of(); }
        @Override public boolean isRoot() { return false; }
        @Override public boolean isLeaf() { return true; }
        /**
         * A new RolesValue on each call, wrapping this entry's label and role list.
         */
        @Override public IConfigValue<?> getValue() { return new RolesValue(label, roles); }
        /**
         * The map's match string, or the translated empty label, serves as both the entry name and
         * the translation key.
         */
        @Override public String getEntryName() { return label; }
        @Override public String getTranslationKey() { return label; }
        @Override public Component getTooltip() { return null; }
    }

    /**
     * Read-only list value. {@link #isDefault()} true so nothing is ever flagged changed.
     */
    private record RolesValue(String label, List<String> roles) implements IConfigValue<List<String>> {
        @Override public List<String> get() { return roles; }
        @Override public List<String> getDefault() { return roles; }
        @Override public void set(List<String> value) {
            // Read-only: ignored.
        }
        /**
         * get and getDefault return the same list, so this value always counts as default and
         * unchanged, and restore has nothing to do.
         */
        @Override public boolean isDefault() { return true; }
        @Override public boolean isChanged() { return false; }
        @Override public void restore() {
            // Nothing: already the default.
        }
        @Override public boolean isValid(List<String> value) { return true; }
        @Override public Component getValidationHint() { return null; }
        @Override public Component getComment() { return null; }
        @Override public String getTranslationKey() { return label; }
        @Override public String getName() { return label; }
        @Override public void cleanCache() {
            // No cache to clean.
        }
        @Override public boolean requiresWorldRestart() { return false; }
        @Override public boolean requiresGameRestart() { return false; }
    }
}
