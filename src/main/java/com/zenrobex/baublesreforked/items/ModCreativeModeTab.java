/*
 * Registers one creative tab in the "baublesreforked" namespace whose icon is the modifier book
 * and whose contents are a plain modifier book followed by one preset item for each modifier in
 * ModifierConfig. The tab exists only after register has handed the deferred register to the mod
 * event bus.
 */
package com.zenrobex.baublesreforked.items;

import com.zenrobex.baublesreforked.config.ModifierConfig;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModeTab {
    public static final String BAUBLES_REFORKED_TAB_STRING = "creativetab.baublesreforked_tab";

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "baublesreforked");

    /**
     * The displayItems lambda runs when the tab's contents are built, not at registration, so it
     * reads whatever ModifierConfig holds at that point.
     */
    public static final RegistryObject<CreativeModeTab> BAUBLES_REFORKED_TAB = CREATIVE_MODE_TABS.register("baublesreforked_tab",
            () -> CreativeModeTab.builder().icon(() -> new ItemStack(ModItems.MODIFIER_BOOK.get()))
                    .title(Component.translatable(ModCreativeModeTab.BAUBLES_REFORKED_TAB_STRING))
                    .displayItems((parameters, output) -> {
                        // 添加模板
                        output.accept(new ItemStack(ModItems.MODIFIER_BOOK.get()));

                        // 添加预设物品
                        if (!ModifierConfig.getInstance().getModifiers().isEmpty()) {
                            // Items follow the config map's iteration order, and each id becomes
                            // its own stack through createWithModifier.
                            ModifierConfig.getInstance().getModifiers().forEach((id, modifier) -> {
                                output.accept(ModifierItem.createWithModifier(id));
                            });
                        }
                    }).build());

    /**
     * This must be called with the mod event bus during setup; otherwise BAUBLES_REFORKED_TAB
     * never gets a value.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
