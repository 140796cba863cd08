// Stand-in for Minecraft's CompoundTag: named values (strings, ints and lists).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }

    public void put(String key, Tag tag) { values.put(key, tag); }

    public void putString(String key, String value) { values.put(key, value); }

    public void putInt(String key, int value) { values.put(key, value); }

    /** The string under {@code key}, or "" when there is none. */
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    /** The int under {@code key}, or 0 when there is none. */
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    /** The list under {@code key} when its elements have type {@code elementType}, else an empty list. */
    public ListTag getList(String key, int elementType) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) return list;
        return new ListTag();
    }
}
