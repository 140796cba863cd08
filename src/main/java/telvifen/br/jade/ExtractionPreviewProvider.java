/*
 * Shows the stack list that BetterRemovalServerData stores under STACKS as Jade tooltip lines: a
 * header, then one count-and-name line for each entry. Nothing is added when the probe flag is off
 * or the list is missing or empty.
 */
package telvifen.br.jade;

import telvifen.br.behavior.InteractionModeManager;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/** Client side of the extraction preview: a header and one line per stack the server listed. */
public class ExtractionPreviewProvider implements IBlockComponentProvider {
    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        // Without the probe flag the server does not supply preview data.
        if (!InteractionModeManager.isClientProbeAvailable()) {
            return;
        }
        // The server leaves the key out when no stack was found; getList then gives an empty list,
        // so the early return covers that case.
        ListTag stacks = accessor.getServerData().getList(BetterRemovalServerData.STACKS, Tag.TAG_COMPOUND);
        if (stacks.isEmpty()) {
            return;
        }
        tooltip.add(Component.translatable("betterremoval.preview.header"));
        for (int i = 0; i < stacks.size(); i++) {
            CompoundTag entry = stacks.getCompound(i);
            tooltip.add(Component.translatable("betterremoval.preview.line",
                    entry.getInt("count"), entry.getString("name")));
        }
    }

    @Override
    public ResourceLocation getUid() {
        // The shared UID ties this client provider to the server data provider.
        return BetterRemovalServerData.UID;
    }
}
