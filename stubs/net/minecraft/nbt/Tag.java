// Stand-in for Minecraft's NBT Tag: the type ids of the tags used here.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();
}
