// Stand-in for FML's ModList: the loaded mods, as the host declares them, each with the folder its files are in.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, IModInfo> mods = new ConcurrentHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public List<IModInfo> getMods() { return new ArrayList<>(mods.values()); }

    /** The host's side: a mod is loaded from the files under {@code root}. */
    public void declare(String modId, Path root) { mods.put(modId, new LoadedMod(modId, root)); }

    /** The host's side: a mod is no longer loaded. */
    public void forget(String modId) { mods.remove(modId); }

    private record LoadedMod(String modId, Path root) implements IModInfo, IModFileInfo, IModFile {
        @Override public String getModId() { return modId; }

        @Override public IModFileInfo getOwningFile() { return this; }

        @Override public IModFile getFile() { return this; }

        @Override public Path findResource(String... path) { return root.resolve(String.join("/", path)); }
    }
}
