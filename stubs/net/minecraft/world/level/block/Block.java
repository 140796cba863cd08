// Stand-in for Minecraft's Block: a block type with its default state; registered in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    /** Update flags: notify neighbours and send the change to clients. */
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState = new BlockState(this);

    public BlockState defaultBlockState() { return defaultState; }
}
