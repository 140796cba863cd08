/*
 * Answers Configured's request for a mod's configs: for the id "betterremoval" it returns the main
 * config and the read-only menu-map listing, and an empty set for any other mod.
 */
package telvifen.br.config;

import com.mrcrayfish.configured.api.IModConfig;
import com.mrcrayfish.configured.api.IModConfigProvider;
import com.mrcrayfish.configured.api.ModContext;

import java.util.Set;

/**
 * Supplies the mod's configs to Configured.
 */
public class BetterRemovalConfigProvider implements IModConfigProvider {
    @Override
    public Set<IModConfig> getConfigurationsForMod(ModContext context) {
        if (!"betterremoval".equals(context.modId()))
            return Set.of();
        return Set.of(BetterRemovalConfig.get(), BetterRemovalMappingsConfig.get());
    }
}
