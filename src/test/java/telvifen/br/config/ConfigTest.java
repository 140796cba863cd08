/*
 * Checks the mod's two configuration objects through the Configured API. The provider must return
 * both, but only for the mod's own id. Turning the "container" entry off must be written to
 * settings.json and must make an alt right-click on a furnace do nothing. The mappings config must
 * show a stored menu map as counts of slots per role. Tests change shared static state (the held
 * key, the container setting and the menu map store), so cleanUp puts each back after every test.
 */
package telvifen.br.config;

import static com.mojang.blaze3d.platform.InputConstants.KEY_LALT;
import static org.junit.jupiter.api.Assertions.*;

import telvifen.br.TestHost;
import telvifen.br.container.menu.MenuMap;
import telvifen.br.container.menu.MenuMapStore;
import telvifen.br.slot.SlotRole;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mrcrayfish.configured.api.IConfigEntry;
import com.mrcrayfish.configured.api.IConfigValue;
import com.mrcrayfish.configured.api.ModContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    /**
     * Match key of the map that the mappings test stores; cleanUp removes it so later tests don't
     * see it.
     */
    static final String MAP = "betterremoval_test:config_box";
    /**
     * File that BetterRemovalConfig.update is expected to write; the container test reads it back.
     */
    static final Path SETTINGS = TestHost.GAME_DIR.resolve("config/better-removal/settings.json");

    @AfterEach
    void cleanUp() {
        // Releases left alt and turns the container setting back on in case a test failed before
        // restoring them.
        TestHost.key(KEY_LALT, false);
        setContainer(true);
        MenuMapStore.remove(MAP);
    }

    /**
     * The cast is unchecked because the entry's value type isn't known to the compiler; the
     * "container" leaf is used as a Boolean value.
     */
    @SuppressWarnings("unchecked")
    static void setContainer(boolean on) {
        // Builds a fresh entry tree, sets the top-level leaf named "container", then hands the
        // whole tree to update so the new value is applied and saved.
        IConfigEntry root = BetterRemovalConfig.get().createRootEntry();
        // orElseThrow fails the test at once if no top-level leaf is named "container".
        IConfigEntry leaf = root.getChildren().stream()
                .filter(e -> e.isLeaf() && e.getEntryName().equals("container")).findFirst().orElseThrow();
        ((IConfigValue<Boolean>) leaf.getValue()).set(on);
        BetterRemovalConfig.get().update(root);
    }

    @Test
    void providerGivesBothConfigsForThisModOnly() {
        BetterRemovalConfigProvider provider = new BetterRemovalConfigProvider();
        assertEquals(Set.of(BetterRemovalConfig.get(), BetterRemovalMappingsConfig.get()),
                provider.getConfigurationsForMod(new ModContext("betterremoval")));
        assertTrue(provider.getConfigurationsForMod(new ModContext("jade")).isEmpty());
    }

    @Test
    void containerOffIsSavedAndStopsExtraction() throws Exception {
        setContainer(false);
        // The file must already hold false right after update, with no separate save call.
        JsonObject saved = JsonParser.parseString(Files.readString(SETTINGS)).getAsJsonObject();
        assertFalse(saved.get("container").getAsBoolean());

        BlockPos pos = new BlockPos(0, 64, 1);
        FurnaceBlockEntity furnace = new FurnaceBlockEntity(pos);
        furnace.setItem(2, new ItemStack(Items.IRON_INGOT, 10));
        ServerPlayer player = TestHost.join(TestHost.world(furnace));
        TestHost.key(KEY_LALT, true);
        // With the setting off, an alt-held right-click is not canceled, the 10 ingots stay in
        // output slot 2 and the player's inventory stays empty.
        assertFalse(TestHost.rightClick(player, pos).isCanceled());
        assertEquals(10, furnace.getItem(2).getCount());
        assertTrue(player.getInventory().isEmpty());
        TestHost.key(KEY_LALT, false);
        TestHost.leave(player);
    }

    @Test
    void mappingsConfigListsLearnedMap() {
        // Menu size 39, with input slots 0 and 1 and output slot 2.
        MenuMapStore.putOrReplace(new MenuMap(MAP, 39,
                Map.of(SlotRole.INPUT, List.of(0, 1), SlotRole.OUTPUT, List.of(2))));
        IConfigEntry entry = BetterRemovalMappingsConfig.get().createRootEntry().getChildren().stream()
                .filter(e -> e.getEntryName().equals(MAP)).findFirst().orElseThrow();
        // The entry's value lists each role with its slot count: two input slots give "Input ×2"
        // and one output slot gives "Output ×1", with Input first.
        assertEquals(List.of("Input \u00d72", "Output \u00d71"), entry.getValue().get());
    }
}
