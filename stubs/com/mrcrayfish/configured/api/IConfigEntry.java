// Stand-in for Configured's IConfigEntry: a node of a config's tree; leaves hold values.
package com.mrcrayfish.configured.api;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface IConfigEntry {
    List<IConfigEntry> getChildren();

    boolean isRoot();

    boolean isLeaf();

    IConfigValue<?> getValue();

    String getEntryName();

    Component getTooltip();

    String getTranslationKey();
}
