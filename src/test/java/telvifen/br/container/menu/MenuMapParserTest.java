/*
 * Feeds JSON text to MenuMapParser.parseFile and checks which entries survive. Malformed text
 * throws, a file without a "maps" array yields nothing, and bad entries are dropped one by one
 * while their siblings still parse. Slot lists are also cleaned: out-of-range and repeated slots
 * are dropped and role names are matched without regard to case.
 */
package telvifen.br.container.menu;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParseException;

import java.io.StringReader;
import java.util.List;

import org.junit.jupiter.api.Test;
import telvifen.br.slot.SlotRole;

class MenuMapParserTest {
    private static List<MenuMap> parse(String json) {
        return MenuMapParser.parseFile(new StringReader(json));
    }

    @Test
    void malformedJsonThrowsAndNoMapsGivesNothing() {
        // Truncated JSON throws JsonParseException instead of giving a partial list, and a
        // top-level "menus" key instead of "maps" gives an empty list.
        assertThrows(JsonParseException.class, () -> parse("{\"maps\": [{\"match\": "));
        assertTrue(parse("{\"menus\": [{\"match\": \"a\", \"menuSize\": 3, \"output\": 0}]}").isEmpty());
    }

    @Test
    void entryWithoutMatchSizeOrSlotsIsDroppedWhileSiblingsParse() {
        // The dropped entries are one with no match, one with no menuSize, one with menuSize 0,
        // and "c", whose only slot 5 is out of range for size 3. " D " is trimmed to "D" and keeps
        // output slot 2.
        List<MenuMap> maps = parse("{\"maps\": [{\"menuSize\": 3, \"output\": 0},"
                + " {\"match\": \"a\", \"output\": 0}, {\"match\": \"b\", \"menuSize\": 0, \"output\": 0},"
                + " {\"match\": \"c\", \"menuSize\": 3, \"output\": [5]}, {\"match\": \" D \", \"menuSize\": 3, \"output\": 2}]}");
        assertEquals(1, maps.size());
        assertEquals("D", maps.get(0).match());
        assertArrayEquals(new int[] {2}, maps.get(0).slots(SlotRole.OUTPUT));
    }

    @Test
    void slotsFromNumberOrArrayDropOutOfRangeAndRepeatsAndIgnoreIsNone() {
        // "Input" matches the INPUT role despite its case, and a slot may be a single number or an
        // array. For size 4 the valid slots are 0 to 3, so 4 and -1 drop, the second 3 drops, and
        // the order is kept as {3, 2}. Both "ignore" and "none" give the NONE role.
        List<MenuMap> maps = parse("{\"maps\": [{\"match\": \"a\", \"menuSize\": 4, \"Input\": 1,"
                + " \"output\": [3, 4, -1, 3, 2], \"ignore\": [0]}, {\"match\": \"b\", \"menuSize\": 4, \"none\": 0}]}");
        assertArrayEquals(new int[] {1}, maps.get(0).slots(SlotRole.INPUT));
        assertArrayEquals(new int[] {3, 2}, maps.get(0).slots(SlotRole.OUTPUT));
        assertArrayEquals(new int[] {0}, maps.get(0).slots(SlotRole.NONE));
        assertArrayEquals(new int[] {0}, maps.get(1).slots(SlotRole.NONE));
    }
}
