// Stand-in for Minecraft's Inventory: the player's 36 main slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
        ItemStack[] slots = new ItemStack[36];
        Arrays.fill(slots, ItemStack.EMPTY);
        this.items = Arrays.asList(slots);
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /**
     * Unlike Minecraft, which first merges into matching stacks, this stub puts the whole stack
     * into the first empty main slot.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack);
                return true;
            }
        }
        return false;
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); ++i) {
            if (!items.get(i).isEmpty() && ItemStack.isSameItemSameTags(stack, items.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
