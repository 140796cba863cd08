package telvifen.br.behavior;

import java.util.Locale;

/**
 * What a mode does with the slots it targets.
 */
public enum Behavior {
    /**
     * Sent by ordinal, so reordering these constants changes the wire format.
     */
    EXTRACT,
    DEPOSIT,
    MAPPING;

    public String getTranslationKey() {
        // For example, DEPOSIT gives "betterremoval.behavior.deposit".
        return "betterremoval.behavior." + name().toLowerCase(Locale.ROOT);
    }
}
