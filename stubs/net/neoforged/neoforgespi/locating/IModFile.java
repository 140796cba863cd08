// Stand-in for NeoForge SPI's IModFile: finds a resource inside a mod's file.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    /** The path of the resource, whether or not it exists. */
    Path findResource(String... path);
}
