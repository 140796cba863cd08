// Stand-in for Minecraft's chat Component: literal and translatable text, resolved through Language.
package net.minecraft.network.chat;

public interface Component {
    /** The text as a player would read it: translations resolved, arguments filled in. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
