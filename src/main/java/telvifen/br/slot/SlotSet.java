package telvifen.br.slot;

import java.util.Locale;

/**
 * The group of container slots a mode targets.
 */
public enum SlotSet {
    /**
     * Sent by ordinal, so reordering these constants changes the wire format.
     */
    OUTPUT,
    INPUT,
    FUEL,
    ALL;

    public String getTranslationKey() {
        // For example, FUEL gives "betterremoval.slots.fuel".
        return "betterremoval.slots." + name().toLowerCase(Locale.ROOT);
    }
}
