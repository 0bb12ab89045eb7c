// Stand-in for Minecraft's AnvilMenu: its result comes from Forge's AnvilUpdateEvent only (no vanilla anvil math).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;

public class AnvilMenu extends AbstractContainerMenu {
    private final Player player;
    private int cost;
    private int repairItemCountCost;

    /** Opening the anvil makes it the player's open menu. */
    public AnvilMenu(int containerId, Inventory inventory) {
        this.player = inventory.player;
        for (int i = 0; i < 3; i++) {
            addSlot(new Slot());
        }
        player.containerMenu = this;
    }

    /** Host side: computes the result of slots 0 and 1 with the typed name. */
    public void createResult(String itemName) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(getSlot(0).getItem(), getSlot(1).getItem(), itemName, 0, player);
        MinecraftForge.EVENT_BUS.post(event);
        getSlot(2).set(event.getOutput());
        cost = event.getCost();
        repairItemCountCost = event.getMaterialCost();
    }

    public int getCost() {
        return cost;
    }

    /** Host side: the player takes the result, paying the cost in levels and the material from slot 1. */
    public ItemStack takeResult() {
        ItemStack output = getSlot(2).getItem();
        if (output.isEmpty()) {
            return ItemStack.EMPTY;
        }
        MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(player, getSlot(0).getItem(), getSlot(1).getItem(), output));
        player.experienceLevel -= cost;
        getSlot(0).set(ItemStack.EMPTY);
        getSlot(1).getItem().shrink(repairItemCountCost);
        getSlot(2).set(ItemStack.EMPTY);
        player.getInventory().add(output);
        return output;
    }
}
