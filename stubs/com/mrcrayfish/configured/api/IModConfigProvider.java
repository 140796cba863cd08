// Stand-in for Configured's IModConfigProvider: found through a mod's "configuredProviders" property; gives its configs.
package com.mrcrayfish.configured.api;

import java.util.Set;

public interface IModConfigProvider {
    Set<IModConfig> getConfigurationsForMod(ModContext context);
}
