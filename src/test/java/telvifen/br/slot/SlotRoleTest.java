/*
 * Checks that SlotRole.next walks INPUT, OUTPUT, FUEL, NONE and back to INPUT, and that previous
 * undoes each step.
 */
package telvifen.br.slot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class SlotRoleTest {
    @Test
    void nextCyclesFromInputAndPreviousReversesIt() {
        SlotRole role = SlotRole.INPUT;
        for (SlotRole expected : List.of(SlotRole.OUTPUT, SlotRole.FUEL, SlotRole.NONE, SlotRole.INPUT)) {
            assertEquals(expected, role.next());
            assertEquals(role, expected.previous());
            role = expected;
        }
    }
}
