/*
 * Forge mod entry point that wires the mod into loading. The constructor registers the item,
 * attribute and creative tab registers on the mod event bus, registers the common config and adds
 * two listeners to that bus. Later, common setup registers the network handler, starts the curio
 * attribute events and logs how many modifiers the config holds, while the attribute modification
 * event gives players the two custom attributes.
 */
package com.zenrobex.baublesreforked;

import com.zenrobex.baublesreforked.attributes.ModAttributes;
import com.zenrobex.baublesreforked.config.ModifierConfig;
import com.zenrobex.baublesreforked.items.ModCreativeModeTab;
import com.zenrobex.baublesreforked.items.ModItems;
import com.zenrobex.baublesreforked.modifier.CurioAttributeEvents;
import com.zenrobex.baublesreforked.network.ModifierNetworkHandler;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(BaublesReforkedMod.MOD_ID)
public class BaublesReforkedMod {
    public static final String MOD_ID = "baublesreforked";
    public static final Logger LOGGER = LoggerFactory.getLogger(BaublesReforkedMod.class);

    public BaublesReforkedMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModItems.register(modEventBus);
        ModAttributes.register(modEventBus);
        ModCreativeModeTab.register(modEventBus);

        // COMMON type: Forge loads this config on both the client and the dedicated server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ModifierConfig.SPEC);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::addPlayerAttributes);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        ModifierNetworkHandler.register();
        CurioAttributeEvents.init();
        LOGGER.info("Baubles Reforked set up with {} modifiers", ModifierConfig.getInstance().getModifiers().size());
    }

    // 玩家默认没有这两个属性，需要在这里添加
    private void addPlayerAttributes(final EntityAttributeModificationEvent event) {
        // add without a value gives players the attribute's default value as their base.
        event.add(EntityType.PLAYER, ModAttributes.JUMP_STRENGTH.get());
        event.add(EntityType.PLAYER, ModAttributes.LIFE_STEAL.get());
    }
}
