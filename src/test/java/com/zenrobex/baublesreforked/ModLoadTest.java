/*
 * Checks, right after the mod loads, that the game registries hold its modifier book as a
 * ModifierItem, its jump strength and life steal attributes and its creative tab, all under the
 * baublesreforked namespace, and that a new player already has both attributes.
 */
package com.zenrobex.baublesreforked;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenrobex.baublesreforked.attributes.ModAttributes;
import com.zenrobex.baublesreforked.items.ModifierItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void modRegistersItsContentAndGivesThePlayerBothAttributes() {
        assertInstanceOf(ModifierItem.class, BuiltInRegistries.ITEM.get(new ResourceLocation("baublesreforked:modifier_book")));
        assertTrue(BuiltInRegistries.ATTRIBUTE.containsKey(new ResourceLocation("baublesreforked:jump_strength")));
        assertTrue(BuiltInRegistries.ATTRIBUTE.containsKey(new ResourceLocation("baublesreforked:life_steal")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(new ResourceLocation("baublesreforked:baublesreforked_tab")));

        // With nothing equipped, the attributes sit at their base values: jump strength 1.0, which
        // leaves a jump unscaled, and life steal 0.0, so attacks heal nothing.
        ServerPlayer player = new ServerPlayer();
        assertEquals(1.0D, player.getAttribute(ModAttributes.JUMP_STRENGTH.get()).getValue());
        assertEquals(0.0D, player.getAttribute(ModAttributes.LIFE_STEAL.get()).getValue());
    }
}
