/*
 * Exercises MenuMapStore, a static registry of menu maps keyed by a normalized match string. It is
 * backed by config/better-removal/menu-maps.json and by map files that mods ship in their own
 * folders. Tests cover replacing and removing by key, the config file taking precedence over a
 * shipped map, reloading after a hand edit, leaving an unreadable file untouched, and finding a
 * map by block id or by class key. The store and file are shared, so cleanUp forgets the test mod,
 * removes every key a test may add, then reloads.
 */
package telvifen.br.container.menu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import telvifen.br.TestHost;
import telvifen.br.slot.SlotRole;

class MenuMapStoreTest {
    /**
     * File that flush writes and reload reads.
     */
    private static final Path FILE = TestHost.GAME_DIR.resolve("config/better-removal/menu-maps.json");
    /**
     * Folder declared as shipmod's root; its better-removal/menu-maps.json is read as shipped
     * maps.
     */
    private static final Path SHIP_DIR = TestHost.GAME_DIR.resolve("mods/shipmod");
    /**
     * Registered once when the class loads, so find can resolve blocks of this type to the id
     * storetest:block.
     */
    private static final Block BLOCK =
            Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("storetest", "block"), new Block());
    /**
     * Lowercase form of the "@" class key that findMatchesBlockIdOrClassKey stores in mixed case,
     * listed so cleanUp can remove it.
     */
    private static final String LOOSE_KEY = "@telvifen.br.container.menu.menumapstoretest$loose";

    /**
     * Block entity placed on any block state, so a test can choose a block with or without a
     * registered id.
     */
    static class Loose extends BlockEntity {
        Loose(BlockState state) {
            super(new BlockPos(0, 0, 0), state);
        }
    }

    private static MenuMap map(String match, SlotRole role, int slot) {
        return new MenuMap(match, 3, Map.of(role, List.of(slot)));
    }

    @AfterEach
    void cleanUp() {
        // Forgets shipmod before the reload below, so its shipped map isn't loaded into the next
        // test.
        ModList.get().forget("shipmod");
        for (String match : List.of("foo:bar", "test:shipped", "test:edit", "test:edited", "storetest:block", LOOSE_KEY)) {
            MenuMapStore.remove(match);
        }
        MenuMapStore.reload();
    }

    @Test
    void putOrReplaceReplacesByNormalizedMatchAndEmptyMapRemoves() {
        // Sizes are compared with the starting count, since the store may already hold maps from
        // the file or shipped folders.
        int before = MenuMapStore.size();
        MenuMapStore.putOrReplace(map("foo:bar", SlotRole.OUTPUT, 2));
        // " Foo:Bar " normalizes to the same key as "foo:bar", so it replaces the first map: size
        // grows by only 1 and the INPUT slot is what remains.
        MenuMapStore.putOrReplace(map(" Foo:Bar ", SlotRole.INPUT, 0));
        assertEquals(before + 1, MenuMapStore.size());
        assertArrayEquals(new int[] {0}, MenuMapStore.findExact("foo:bar").slots(SlotRole.INPUT));
        // A map with no slots removes the entry instead of being stored.
        MenuMapStore.putOrReplace(new MenuMap("FOO:BAR", 3, Map.of()));
        assertNull(MenuMapStore.findExact("foo:bar"));
        assertEquals(before, MenuMapStore.size());
    }

    @Test
    void configFileWinsOverShippedMapAndRemoveLeavesTheShippedOne() throws Exception {
        Files.createDirectories(SHIP_DIR.resolve("better-removal"));
        Files.writeString(SHIP_DIR.resolve("better-removal/menu-maps.json"),
                "{\"maps\": [{\"match\": \"test:shipped\", \"menuSize\": 3, \"fuel\": 1}]}");
        ModList.get().declare("shipmod", SHIP_DIR);
        // The reload picks up shipmod's file, giving fuel slot 1.
        MenuMapStore.reload();
        assertArrayEquals(new int[] {1}, MenuMapStore.findExact("test:shipped").slots(SlotRole.FUEL));
        // A config entry under the same key (case ignored) wins over the shipped map and survives
        // reload.
        MenuMapStore.putOrReplace(map("Test:Shipped", SlotRole.OUTPUT, 2));
        MenuMapStore.reload();
        assertArrayEquals(new int[] {2}, MenuMapStore.findExact("test:shipped").slots(SlotRole.OUTPUT));
        // remove drops only the config entry and returns true, so the shipped map shows again.
        // isShipped ignores case, and a second remove returns false because the config holds
        // nothing under that key.
        assertTrue(MenuMapStore.remove("test:shipped"));
        assertArrayEquals(new int[] {1}, MenuMapStore.findExact("test:shipped").slots(SlotRole.FUEL));
        assertTrue(MenuMapStore.isShipped("TEST:shipped"));
        assertFalse(MenuMapStore.remove("test:shipped"));
    }

    @Test
    void reloadPicksUpHandEdit() throws Exception {
        MenuMapStore.putOrReplace(map("test:edit", SlotRole.OUTPUT, 2));
        // flush puts the map in FILE so the test can edit the text on disk.
        MenuMapStore.flush();
        // Renames the match inside the file text, as a hand edit would.
        Files.writeString(FILE, Files.readString(FILE).replace("\"test:edit\"", "\"test:edited\""));
        MenuMapStore.reload();
        assertNull(MenuMapStore.findExact("test:edit"));
        assertArrayEquals(new int[] {2}, MenuMapStore.findExact("test:edited").slots(SlotRole.OUTPUT));
    }

    @Test
    void unreadableFileIsNotOverwritten() throws Exception {
        String broken = "{\"maps\": [{\"match\": \"test:edit\", \"menuSize\": 3,";
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, broken);
        MenuMapStore.reload();
        MenuMapStore.putOrReplace(map("foo:bar", SlotRole.OUTPUT, 2));
        // The reload failed to parse the file, so flush leaves it byte-for-byte unchanged even
        // though the store now holds foo:bar. The file is deleted before the assertion, so a
        // failure can't leave it broken for other tests.
        MenuMapStore.flush();
        String after = Files.readString(FILE);
        Files.delete(FILE);
        assertEquals(broken, after);
    }

    @Test
    void findMatchesBlockIdOrClassKey() {
        BlockEntity known = new Loose(BLOCK.defaultBlockState());
        BlockEntity unregistered = new Loose(new Block().defaultBlockState());
        MenuMapStore.putOrReplace(map("StoreTest:Block", SlotRole.OUTPUT, 2));
        // find resolves the registered block's id, matching case-insensitively, and the stored
        // match keeps its original case.
        assertEquals("StoreTest:Block", MenuMapStore.find(known).match());
        // A block with no registered id and no class-key map gives null.
        assertNull(MenuMapStore.find(unregistered));
        // A match of "@" plus the block entity's binary class name is used when the block has no
        // id.
        MenuMapStore.putOrReplace(map("@Telvifen.br.container.menu.MenuMapStoreTest$Loose", SlotRole.OUTPUT, 2));
        assertEquals("@Telvifen.br.container.menu.MenuMapStoreTest$Loose", MenuMapStore.find(unregistered).match());
    }
}
