/*
 * Loads the mod's Jade plugin into a WailaHost and reads the tooltip lines shown when a player
 * looks at a furnace holding 7 iron ingots in its output slot. The result is a header line and the
 * stack line, or no lines at all when "jade" isn't declared in ModList.
 */
package telvifen.br.jade;

import static org.junit.jupiter.api.Assertions.*;

import telvifen.br.TestHost;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import snownee.jade.impl.WailaHost;

class JadePreviewTest {
    static final BlockPos POS = new BlockPos(0, 64, 1);

    FurnaceBlockEntity furnace = new FurnaceBlockEntity(POS);
    ServerLevel level = TestHost.world(furnace);
    WailaHost host = new WailaHost();
    ServerPlayer player;

    /**
     * noLinesWhenServerHasNoProbe forgets jade in the shared ModList, so it is declared again with
     * its mods folder.
     */
    @AfterEach
    void cleanUp() {
        TestHost.leave(player);
        ModList.get().declare("jade", TestHost.GAME_DIR.resolve("mods/jade"));
    }

    /**
     * Fills the slot, loads the plugin, joins the player, then looks. The player is kept in a
     * field so cleanUp can remove it.
     */
    List<String> lookAtFurnace() {
        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 7));
        host.load(new BetterRemovalJadePlugin());
        player = TestHost.join(level);
        return host.lookAt(player, POS).stream().map(Component::getString).toList();
    }

    @Test
    void previewShowsOutputStack() {
        assertEquals(List.of("Extract would take:", "7x Iron Ingot"), lookAtFurnace());
    }

    @Test
    void noLinesWhenServerHasNoProbe() {
        // Forgotten before lookAtFurnace, so the plugin is loaded and queried with jade not
        // declared.
        ModList.get().forget("jade");
        assertEquals(List.of(), lookAtFurnace());
    }
}
