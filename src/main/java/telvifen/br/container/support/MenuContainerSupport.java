/*
 * Routes extraction and deposit through a container's menu slots for blocks that have a stored
 * menu map. matches() accepts a block entity only when MenuMapStore has a map for it. access()
 * opens a menu through MenuResolver and wraps it in MenuSlotAccess. The slot methods turn a
 * SlotSet mode into the mapped slots for one or more roles.
 */
package telvifen.br.container.support;

import telvifen.br.OutputSlotExtractor;
import telvifen.br.container.access.MenuSlotAccess;
import telvifen.br.container.menu.MenuMap;
import telvifen.br.container.menu.MenuMapStore;
import telvifen.br.container.menu.MenuResolver;
import telvifen.br.slot.SlotRole;
import telvifen.br.slot.SlotSet;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class MenuContainerSupport implements ContainerSupport {
    /**
     * No config key is given; enablement comes from the menu_mapping toggle read in enabled().
     */
    @Override public String configKey() { return null; }

    @Override public boolean enabled() {
        return OutputSlotExtractor.isContainerEnabled("menu_mapping");
    }

    @Override public boolean matches(BlockEntity be) {
        // Handled only when a menu map is stored for this block entity
        return MenuMapStore.find(be) != null;
    }

    @Override
    public ContainerAccess access(BlockEntity be, Player player) {
        AbstractContainerMenu menu = MenuResolver.open(be, player);
        return menu == null ? null : new MenuSlotAccess(menu, player, be);
    }

    @Override
    public ContainerAccess access(BlockEntity be) {
        // Callers without a player get a probe player from MenuResolver at the block's position,
        // and still get null when no menu opens.
        Player probe = MenuResolver.probePlayer(be.getLevel(), be.getBlockPos());
        return access(be, probe);
    }

    @Override
    public int[] extractSlots(BlockEntity be, SlotSet mode) {
        MenuMap map = MenuMapStore.find(be);
        if (map == null || mode == null) return null;
        // ALL combines the input, fuel and output roles; a map with only output slot 2 gives {2}
        // for OUTPUT and ALL, but an empty array for INPUT.
        int[] s = switch (mode) {
            case OUTPUT -> map.slots(SlotRole.OUTPUT);
            case INPUT  -> map.slots(SlotRole.INPUT);
            case FUEL   -> map.slots(SlotRole.FUEL);
            case ALL    -> map.union(SlotRole.INPUT, SlotRole.FUEL, SlotRole.OUTPUT);
        };
        // An empty selection returns null, the same as having no map at all.
        return s.length == 0 ? null : s;
    }

    @Override
    public int[] depositSlots(BlockEntity be, SlotSet mode) {
        MenuMap map = MenuMapStore.find(be);
        if (map == null) return null;
        int[] slots = switch (mode) {
            case INPUT -> map.slots(SlotRole.INPUT);
            case FUEL  -> map.slots(SlotRole.FUEL);
            case OUTPUT, ALL -> new int[0]; // never deposit to OUTPUT or ALL
        };
        // Because OUTPUT and ALL produce an empty array above, deposits in those modes always
        // return null.
        return slots.length == 0 ? null : slots;
    }
}
