package telvifen.br.behavior;

import telvifen.br.slot.SlotSet;

/** The currently selected mode: what it does and which slots it touches. */
public record InteractionMode(Behavior behavior, SlotSet slots) {
    /**
     * Fallback mode: the extract behavior applied to the output slot set.
     */
    public static final InteractionMode DEFAULT = new InteractionMode(Behavior.EXTRACT, SlotSet.OUTPUT);
}
