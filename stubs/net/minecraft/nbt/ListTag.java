// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Minecraft's, this is not a java.util.List, so it has no get, set or remove.
 */
public class ListTag implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    @Override public byte getId() { return TAG_LIST; }

    public boolean add(Tag tag) {
        if (!elements.isEmpty() && tag.getId() != getElementType())
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
        return elements.add(tag);
    }

    public int size() { return elements.size(); }

    public boolean isEmpty() { return elements.isEmpty(); }

    public byte getElementType() { return elements.isEmpty() ? 0 : elements.get(0).getId(); }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
