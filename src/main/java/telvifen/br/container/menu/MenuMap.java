package telvifen.br.container.menu;

import telvifen.br.slot.SlotRole;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The slot topology of one menu: each {@link SlotRole} mapped to the menu slot indices playing that role.
 *
 * <p>The {@code match} key identifies the menu; comparisons should go through {@link #normalize}.
 *
 * <p>The role-to-slots table holds unmodifiable lists copied at construction, and no mutator is exposed.
 * Slot order within a role is preserved as given.
 */
public final class MenuMap {

    private final String match;
    private final int menuSize;
    private final EnumMap<SlotRole, List<Integer>> roles;

    /**
     * @param match    the lookup key; stored trimmed (not lowercased — matching lowercases via
     *                 {@link #normalize})
     * @param menuSize total menu slot count
     * @param roles    role-to-menu-slot-indices table; {@link SlotRole}s absent here resolve to an empty list
     */
    public MenuMap(String match, int menuSize, Map<SlotRole, ? extends List<Integer>> roles) {
        // A null key becomes "" and is trimmed but keeps its case, so callers must compare it
        // through normalize.
        this.match = match == null ? "" : match.trim();
        this.menuSize = menuSize;
        EnumMap<SlotRole, List<Integer>> table = new EnumMap<>(SlotRole.class);
        // Every SlotRole gets an entry, an empty list when unmapped, so roles.get never returns
        // null after construction.
        for (SlotRole role : SlotRole.values()) {
            List<Integer> slots = roles == null ? null : roles.get(role);
            // The list is copied, so later changes to the caller's list do not show here;
            // List.copyOf rejects a null element.
            table.put(role, slots == null ? List.of() : List.copyOf(slots));
        }
        this.roles = table;
    }

    /** The stored (trimmed) match key. */
    public String match() {
        return match;
    }

    /** The total menu slot count. */
    public int menuSize() {
        return menuSize;
    }

    /** The menu slot indices playing {@code role} — possibly empty, never null, always a fresh array. */
    public int[] slots(SlotRole role) {
        List<Integer> list = roles.get(role);
        if (list == null || list.isEmpty()) {
            return new int[0];
        }
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /**
     * The union of the slot indices for each of {@code wanted} roles.
     * De-duplicated, preserving first-seen order; empty when none of the wanted roles is mapped.
     */
    public int[] union(SlotRole... wanted) {
        // LinkedHashSet drops a slot shared between roles and keeps first-seen order, e.g. INPUT
        // [0,2] and FUEL [2,3] give [0,2,3].
        Set<Integer> acc = new LinkedHashSet<>();
        for (SlotRole role : wanted) {
            List<Integer> list = roles.get(role);
            if (list != null) {
                acc.addAll(list);
            }
        }
        int[] out = new int[acc.size()];
        int i = 0;
        for (int slot : acc) {
            out[i++] = slot;
        }
        return out;
    }

    /**
     * This map inverted to {@code menuIndex -> role}. A slot claimed by more than one role keeps the first
     * role (in {@link SlotRole} declaration order) that listed it.
     */
    public Map<Integer, SlotRole> byMenuIndex() {
        Map<Integer, SlotRole> inverted = new LinkedHashMap<>();
        for (SlotRole role : SlotRole.values()) {
            for (int index : slots(role)) {
                // putIfAbsent leaves a shared slot with the earlier role in declaration order.
                inverted.putIfAbsent(index, role);
            }
        }
        return inverted;
    }

    /** True when no role maps any slot. */
    public boolean isEmpty() {
        for (SlotRole role : SlotRole.values()) {
            // No null check is needed because the constructor fills every role.
            if (!roles.get(role).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A compact, role-ordered trace line such as {@code input=0 fuel=2 output=3,4}. Only the input, fuel,
     * output and none roles are considered, and only those with slots are listed. Empty string when none
     * of them has a slot.
     */
    public String describe() {
        StringBuilder out = new StringBuilder();
        // The printed order is fixed by this list, not by SlotRole declaration order, and roles
        // outside it never appear.
        for (SlotRole role : List.of(SlotRole.INPUT, SlotRole.FUEL, SlotRole.OUTPUT, SlotRole.NONE)) {
            List<Integer> list = roles.get(role);
            if (list == null || list.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            // Locale.ROOT keeps the lowercased name the same under any default locale.
            out.append(role.name().toLowerCase(Locale.ROOT)).append('=');
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                out.append(list.get(i));
            }
        }
        return out.toString();
    }

    /**
     * Normalises a match key for case-insensitive comparison: trimmed and lowercased; null becomes empty.
     */
    public static String normalize(String key) {
        return key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Turns a {@code menuIndex -> role} topology back into a role-to-index table, the inverse of
     * {@link #byMenuIndex()}. {@link SlotRole#NONE NONE} and null entries are skipped; each role's list is
     * sorted ascending.
     */
    public static Map<SlotRole, List<Integer>> toRoleLists(Map<Integer, SlotRole> byMenuIndex) {
        EnumMap<SlotRole, List<Integer>> roles = new EnumMap<>(SlotRole.class);
        for (SlotRole role : SlotRole.values()) {
            roles.put(role, new ArrayList<>());
        }
        byMenuIndex.forEach((index, role) -> {
            // NONE slots are dropped, so a round trip through byMenuIndex loses them.
            if (role != null && role != SlotRole.NONE) {
                roles.get(role).add(index);
            }
        });
        for (SlotRole role : SlotRole.values()) {
            // Sorting replaces the source map's order, e.g. {4=OUTPUT, 3=OUTPUT} gives OUTPUT
            // [3,4].
            roles.get(role).sort(Integer::compareTo);
        }
        return roles;
    }
}
