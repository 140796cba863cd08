// Stand-in for Minecraft's InputConstants: GLFW key codes, and the physical key state (the keys the host holds down).
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InputConstants {
    public static final int KEY_V = 86;
    public static final int KEY_LALT = 342;

    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    private InputConstants() {}

    /** Whether the key is physically held, whatever screen is open. */
    public static boolean isKeyDown(long window, int key) { return HELD.contains(key); }

    /** The host's side: a key goes down or up on the keyboard. */
    public static void setKeyDown(int key, boolean down) {
        if (down) HELD.add(key);
        else HELD.remove(key);
    }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) { return new Key(this, value); }
    }

    public record Key(Type type, int value) {
        public int getValue() { return value; }
    }
}
