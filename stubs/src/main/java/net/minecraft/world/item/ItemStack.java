// Stand-in for Minecraft's ItemStack: item, count, tag, hover name and tooltip.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    @Nullable
    public CompoundTag getTag() {
        return tag;
    }

    public void setTag(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public Component getHoverName() {
        CompoundTag display = tag == null ? null : tag.getCompound("display");
        if (display != null && display.contains("Name")) {
            return Component.literal(display.getString("Name"));
        }
        return getItem().getName(this);
    }

    public ItemStack setHoverName(@Nullable Component name) {
        CompoundTag display = getOrCreateTag().getCompound("display");
        // Unlike Minecraft, which stores the name as JSON text and parses it back in getHoverName,
        // this stub stores the plain string.
        display.putString("Name", name.getString());
        tag.put("display", display);
        return this;
    }

    /** Host side: the lines a tooltip shows: name, the item's hover text, then what ItemTooltipEvent adds. */
    public List<Component> getTooltipLines(@Nullable Player player, TooltipFlag flag) {
        // Minecraft's tooltip also carries rarity colour, enchantments and attribute modifiers,
        // and the item id with advanced flags; this stub builds only these three parts.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, player == null ? null : player.level(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    public static boolean isSameItemSameTags(ItemStack stack, ItemStack other) {
        return stack.getItem() == other.getItem() && Objects.equals(stack.tag, other.tag);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem().getDescriptionId() + (tag == null ? "" : " " + tag);
    }
}
