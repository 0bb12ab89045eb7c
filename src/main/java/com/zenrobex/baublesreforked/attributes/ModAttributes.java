/*
 * Declares two numeric attributes in a deferred register under the baublesreforked namespace; they
 * only reach the game registry once register hands the register to the mod event bus during
 * loading.
 */
package com.zenrobex.baublesreforked.attributes;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(Registries.ATTRIBUTE, "baublesreforked");

    /**
     * Defaults to 1.0 so an unmodified player jumps normally; values are clamped to 0–10 and
     * synced to the client.
     */
    public static final RegistryObject<Attribute> JUMP_STRENGTH = ATTRIBUTES.register("jump_strength",
            () -> new RangedAttribute("attribute.baublesreforked.jump_strength", 1.0D, 0.0D, 10.0D).setSyncable(true));

    /**
     * Fraction of dealt damage returned as healing, clamped to 0–1, where the default 0 means
     * none.
     */
    public static final RegistryObject<Attribute> LIFE_STEAL = ATTRIBUTES.register("life_steal",
            () -> new RangedAttribute("attribute.baublesreforked.life_steal", 0.0D, 0.0D, 1.0D).setSyncable(true));

    public static void register(IEventBus eventBus) {
        ATTRIBUTES.register(eventBus);
    }
}
