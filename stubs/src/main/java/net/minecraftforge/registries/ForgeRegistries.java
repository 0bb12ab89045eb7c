// Stand-in for Forge's ForgeRegistries.
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    /**
     * Only the item registry here.
     */
    public static final IForgeRegistry<Item> ITEMS = () -> Registries.ITEM;
}
