package telvifen.br.container.menu;

import telvifen.br.slot.SlotRole;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Parses a JSON document with a {@code maps[]} array into {@link MenuMap}s.
 *
 * <p>Each entry of {@code maps[]} is one menu:
 * <pre>
 * { "match": "electric furnace", "menuSize": 10,
 *   "input": [0], "fuel": 2, "output": [3, 4], "none": [] }
 * </pre>
 * Every other key is a role name ({@code input | fuel | output | ignore | none}, case-insensitive)
 * whose value is an int (a single slot) or an int array (a multi-slot role). Defensive throughout: a menu entry
 * with no {@code match}, no positive {@code menuSize}, or no role bearing any slot yields no {@link MenuMap};
 * an out-of-range index, a duplicate, a non-number value, or an unknown key is skipped, and a failing entry
 * is dropped without failing the whole file.
 */
public final class MenuMapParser {

    private MenuMapParser() {
    }

    /**
     * Parses the {@code maps[]} body into one {@link MenuMap} per valid entry. A malformed top-level JSON
     * document throws, so a caller can tell it from an empty one; a missing {@code maps} array yields an
     * empty list.
     */
    public static List<MenuMap> parseFile(Reader reader) {
        List<MenuMap> out = new ArrayList<>();
        // Gson reports unreadable or malformed input as a RuntimeException subclass, which is
        // passed on to the caller.
        JsonElement root = JsonParser.parseReader(reader);
        // A non-object root, such as a top-level array, has no maps key to read.
        if (root == null || !root.isJsonObject()) {
            return out;
        }
        JsonElement menus = root.getAsJsonObject().get("maps");
        if (menus == null || !menus.isJsonArray()) {
            return out;
        }
        JsonArray array = menus.getAsJsonArray();
        for (JsonElement entry : array) {
            if (!entry.isJsonObject()) {
                continue;
            }
            // The try wraps each entry, so an exception drops only that entry and its siblings
            // still parse.
            try {
                MenuMap map = parseMap(entry.getAsJsonObject());
                if (map != null) {
                    out.add(map);
                }
            } catch (RuntimeException e) {
                // a malformed entry is skipped; siblings still parse
            }
        }
        return out;
    }

    private static MenuMap parseMap(JsonObject entry) {
        String match = asString(entry.get("match"));
        // A blank or non-string match is rejected, because MenuMap would otherwise store it as "".
        if (match == null || match.isBlank()) {
            return null;
        }

        // An absent or non-number menuSize falls back to 0, which the check below rejects.
        int menuSize = asInt(entry.get("menuSize"), 0);
        if (menuSize <= 0) {
            return null; // no topology without a bounding menuSize
        }

        Map<SlotRole, List<Integer>> roles = new EnumMap<>(SlotRole.class);
        for (Map.Entry<String, JsonElement> field : entry.entrySet()) {
            SlotRole role = roleFor(field.getKey());
            if (role == null) {
                continue; // "match", "menuSize", and any unknown key are not roles
            }
            List<Integer> slots = parseSlots(field.getValue(), menuSize);
            // Keys that resolve to the same role, such as "ignore" and "none" or "Input" and
            // "input", overwrite each other, so the later key in the object wins.
            roles.put(role, slots);
        }

        MenuMap map = new MenuMap(match, menuSize, roles);
        // An entry whose role keys all end up empty after filtering counts as missing.
        return map.isEmpty() ? null : map; // an all-empty map carries no topology — treat as no entry
    }

    /**
     * Reads a role's slot spec: a number (one slot) or an array (many). Each index is range-checked against
     * {@code menuSize}, de-duplicated, and order-preserved; non-number values are dropped.
     */
    private static List<Integer> parseSlots(JsonElement value, int menuSize) {
        List<Integer> slots = new ArrayList<>();
        // An explicit null maps the role to an empty list.
        if (value == null || value.isJsonNull()) {
            return slots;
        }
        if (value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                addSlot(slots, element, menuSize);
            }
        } else {
            // A single number is treated as a one-slot role; a string or object falls through
            // addSlot and is dropped.
            addSlot(slots, value, menuSize);
        }
        return slots;
    }

    private static void addSlot(List<Integer> slots, JsonElement element, int menuSize) {
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            return;
        }
        int index = element.getAsInt();
        // Valid slots are 0 to menuSize-1 and a repeat keeps the first occurrence, e.g. with
        // menuSize 10, [3,10,-1,3] gives [3].
        if (index < 0 || index >= menuSize || slots.contains(index)) {
            return;
        }
        slots.add(index);
    }

    /** The {@link SlotRole} for a role key, or {@code null} for a non-role key. Case-insensitive. */
    private static SlotRole roleFor(String key) {
        if (key == null) {
            return null;
        }
        // The key is trimmed before lowercasing, so " Input " also resolves to INPUT.
        return switch (key.trim().toLowerCase(Locale.ROOT)) {
            case "input" -> SlotRole.INPUT;
            case "fuel" -> SlotRole.FUEL;
            case "output" -> SlotRole.OUTPUT;
            case "ignore", "none" -> SlotRole.NONE;
            default -> null;
        };
    }

    /** The element as a string, or null when absent / not a string. */
    private static String asString(JsonElement element) {
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            return null;
        }
        return element.getAsString();
    }

    /** The element as an int, or {@code fallback} when absent / not a number. */
    private static int asInt(JsonElement element, int fallback) {
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            return fallback;
        }
        return element.getAsInt();
    }
}
