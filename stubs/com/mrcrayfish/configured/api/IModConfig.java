// Stand-in for Configured's IModConfig: one config of a mod, as Configured's screens show and edit it.
package com.mrcrayfish.configured.api;

import java.nio.file.Path;

import net.minecraft.world.entity.player.Player;

public interface IModConfig {
    /** Writes the values edited under {@code root}. */
    ActionResult update(IConfigEntry root);

    IConfigEntry createRootEntry();

    ConfigType getType();

    String getFileName();

    String getModId();

    String getTranslationKey();

    boolean isReadOnly();

    ActionResult loadWorldConfig(Path path);

    ActionResult canPlayerEdit(Player player);
}
