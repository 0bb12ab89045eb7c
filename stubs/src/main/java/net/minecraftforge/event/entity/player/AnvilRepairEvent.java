// Stand-in for Forge's AnvilRepairEvent: a player takes an anvil's output.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class AnvilRepairEvent extends Event {
    private final ItemStack right;
    private final ItemStack output;

    /**
     * Player and left stack are dropped here; Forge's event keeps both and adds a break chance.
     */
    public AnvilRepairEvent(Player player, ItemStack left, ItemStack right, ItemStack output) {
        this.right = right;
        this.output = output;
    }

    public ItemStack getRight() {
        return right;
    }

    public ItemStack getOutput() {
        return output;
    }
}
