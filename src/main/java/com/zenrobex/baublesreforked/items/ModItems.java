/*
 * Registers the single modifier book item through a deferred register; register must receive the
 * mod event bus during loading for the item to exist.
 */
package com.zenrobex.baublesreforked.items;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "baublesreforked");

    /**
     * Every book is the same item with a stack size of one; which modifier it carries is stored in
     * each stack's NBT.
     */
    public static final RegistryObject<Item> MODIFIER_BOOK = ITEMS.register("modifier_book",
            () -> new ModifierItem(new Item.Properties()
                    .stacksTo(1)
                    .rarity(Rarity.UNCOMMON)
                    .fireResistant()));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
