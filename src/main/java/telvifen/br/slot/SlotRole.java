package telvifen.br.slot;

import java.util.Locale;

/**
 * Role assigned to a menu slot in a custom slot mapping.
 */
public enum SlotRole {
    /**
     * Sent by ordinal, so reordering these constants changes the wire format.
     */
    OUTPUT,
    INPUT,
    FUEL,
    NONE;

    /** Cycles INPUT -> OUTPUT -> FUEL -> NONE -> INPUT. */
    public SlotRole next() {
        // The cycle order is not the declaration order. It starts at INPUT.
        return switch (this) {
            case OUTPUT -> FUEL;
            case FUEL -> NONE;
            case NONE -> INPUT;
            case INPUT -> OUTPUT;
        };
    }

    /** Reverse of {@link #next()}. */
    public SlotRole previous() {
        return switch (this) {
            case OUTPUT -> INPUT;
            case INPUT -> NONE;
            case NONE -> FUEL;
            case FUEL -> OUTPUT;
        };
    }

    public String getTranslationKey() {
        // Locale.ROOT keeps lowercasing independent of locale. For example, FUEL gives
        // "betterremoval.slot.fuel".
        return "betterremoval.slot." + name().toLowerCase(Locale.ROOT);
    }
}
