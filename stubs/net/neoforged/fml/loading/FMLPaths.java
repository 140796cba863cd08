// Stand-in for FML's FMLPaths: the config folder inside the game folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static volatile Path gameDir = Path.of("run").toAbsolutePath();
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    /** The host's side: where the game folder is. */
    public static void loadAbsolutePaths(Path root) { gameDir = root.toAbsolutePath(); }

    public Path get() { return gameDir.resolve(relative); }
}
