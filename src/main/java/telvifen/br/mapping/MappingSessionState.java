/*
 * Keeps the client's session state in static volatile fields that are replaced whole rather than
 * changed in place. update() applies each server feedback packet, setLocalRole() patches the role
 * map before the reply arrives, and clear() resets everything when a packet reports the session as
 * inactive. Readers get an unmodifiable map, so a map a caller already holds never changes under
 * it.
 */
package telvifen.br.mapping;

import telvifen.br.networking.MappingFeedbackPayload;
import telvifen.br.slot.SlotRole;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client-side mirror of the server-authoritative mapping session, driven by
 * {@link MappingFeedbackPayload} packets. Holds the active flag, the feedback
 * message, and the per-slot role assignment.
 */
public final class MappingSessionState {
    private static volatile boolean active;
    private static volatile boolean ok = true;
    private static volatile String message = "";
    private static volatile String match = "";
    private static volatile int menuSize;
    /** Menu slot -> role for the open container. */
    private static volatile Map<Integer, SlotRole> roles = Map.of();

    private MappingSessionState() {}

    public static void update(MappingFeedbackPayload payload) {
        if (payload == null) return;
        // An inactive packet drops all state, including the message it carries.
        if (!payload.active()) {
            clear();
            return;
        }
        match = payload.match() == null ? "" : payload.match();
        ok = payload.ok();
        message = payload.message() == null ? "" : payload.message();
        // A negative slot count is clamped to 0.
        menuSize = Math.max(0, payload.menuSize());
        Map<Integer, SlotRole> next = new LinkedHashMap<>();
        List<MappingFeedbackPayload.RoleEntry> entries = payload.roles();
        // A null list gives an empty map; if an index repeats, the later entry wins, and insertion
        // order is kept.
        if (entries != null) for (MappingFeedbackPayload.RoleEntry e : entries) next.put(e.menuIndex(), e.role());
        roles = Collections.unmodifiableMap(next);
        // Set last, so a reader that sees active as true also sees the fields written above.
        active = true;
    }

    /** Optimistic local edit so the assignment updates before the server ack returns. */
    public static void setLocalRole(int menuIndex, SlotRole role) {
        // Edits are ignored while no session is active.
        if (!active) return;
        // Copies the map and swaps it in, leaving earlier snapshots unchanged.
        Map<Integer, SlotRole> next = new LinkedHashMap<>(roles);
        if (role == null || role == SlotRole.NONE) next.remove(menuIndex);
        else next.put(menuIndex, role);
        roles = Collections.unmodifiableMap(next);
        // Resets the error flag but leaves the server message as it was.
        ok = true;
    }

    public static void clear() {
        active = false;
        ok = true;
        message = "";
        match = "";
        menuSize = 0;
        roles = Map.of();
    }

    public static boolean isActive() { return active; }
    public static boolean isOk() { return ok; }
    public static String getMessage() { return message; }
    public static String getMatch() { return match; }
    public static int getMenuSize() { return menuSize; }
    public static Map<Integer, SlotRole> getRoles() { return roles; }
    /**
     * Slots without a role read as NONE, since NONE is removed rather than stored.
     */
    public static SlotRole getRole(int menuIndex) {
        return roles.getOrDefault(menuIndex, SlotRole.NONE);
    }
}
