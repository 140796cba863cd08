// Stand-in for Jade's Accessor: what is being looked at, by whom, and the data the server sent for it.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public interface Accessor<T> {
    Player getPlayer();

    CompoundTag getServerData();
}
