/*
 * Checks the modifier book item: its tooltip for a given modifier, how attribute values are
 * formatted and coloured, its enchantment glint, and the mod's creative tab, which lists one book
 * per loaded modifier after the plain book. Books are built with ModifierItem.createWithModifier,
 * which ties a book to a modifier id.
 */
package com.zenrobex.baublesreforked.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenrobex.baublesreforked.TestGame;
import com.zenrobex.baublesreforked.config.ModifierConfig;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModifierItemTest {
    private static final ModLoader GAME = TestGame.LOADER;

    @AfterEach
    void resetConfig() {
        TestGame.resetConfig();
    }

    @Test
    void aBookIsNamedAfterItsModifierAndListsItsAttributes() {
        ItemStack book = ModifierItem.createWithModifier("healthy");
        List<Component> tooltip = book.getTooltipLines(null, TooltipFlag.NORMAL);

        // The lines are the modifier's name, one line per attribute and a usage hint; a whole
        // addition of 2 prints as +2.
        assertEquals(List.of("生机", "Max Health +2", "Combine with an accessory in an anvil to apply this modifier"), TestGame.tooltip(book));
        // Both the name line and the +2 attribute line are styled green.
        assertEquals(Style.EMPTY.withColor(ChatFormatting.GREEN), tooltip.get(0).getStyle());
        assertEquals(Style.EMPTY.withColor(ChatFormatting.GREEN), tooltip.get(1).getStyle());
        assertTrue(book.getItem().isFoil(book));
        // A book whose id names no loaded modifier falls back to the bare item name, with no
        // attribute lines.
        assertEquals(List.of("Modifier Book"), TestGame.tooltip(ModifierItem.createWithModifier("no_such")));
    }

    @Test
    void valuesAreFormattedByOperationAndPercentAttributes() {
        // Life Steal shows 0.1 as 10.0%, Armor's -0.5 keeps two decimals as -0.50, and Max
        // Health's whole 1 has none; only the first five lines are checked.
        assertEquals(List.of("吸血", "Life Steal +10.0%", "Armor -0.50", "Attack Damage +10.0%", "Max Health +1"),
                TestGame.tooltip(ModifierItem.createWithModifier("vampiric")).subList(0, 5));
        assertEquals("Knockback Resistance +5.0%",
                TestGame.tooltip(ModifierItem.createWithModifier("steady")).get(1));
    }

    @Test
    void theDirectionDecidesWhichValuesAreBeneficial() {
        // Direction NEGATIVE: luck −1 is expected green and armor +1 red, the reverse of healthy's
        // +2 showing green.
        TestGame.editConfig(Map.of("general.modifiers.customModifiers.modifiers",
                List.of("gift|礼物|GOLD|generic.luck,-1,ADDITION#generic.armor,1,ADDITION|1.0|NEGATIVE")));
        List<Component> tooltip = ModifierItem.createWithModifier("gift").getTooltipLines(null, TooltipFlag.NORMAL);

        assertEquals(Style.EMPTY.withColor(ChatFormatting.GREEN), tooltip.get(1).getStyle());
        assertEquals(Style.EMPTY.withColor(ChatFormatting.RED), tooltip.get(2).getStyle());
    }

    @Test
    void theCreativeTabHoldsThePlainBookThenOneBookPerModifier() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(new ResourceLocation("baublesreforked:baublesreforked_tab"));
        // A tab's display items are filled only when it is built, so buildContents runs before
        // they are read.
        tab.buildContents();

        assertEquals(ModItems.MODIFIER_BOOK.get(), tab.getIconItem().getItem());
        assertEquals("Baubles Reforked", tab.getDisplayName().getString());
        // With the default 54 modifiers that makes 55 items; index 0 is the book with no modifier,
        // whose id reads as an empty string.
        assertEquals(1 + ModifierConfig.getInstance().getModifiers().size(), tab.getDisplayItems().size());
        assertEquals("", ModifierItem.getModifierId(tab.getDisplayItems().get(0)));
        assertTrue(ModifierConfig.getInstance().getModifiers().containsKey(ModifierItem.getModifierId(tab.getDisplayItems().get(1))));
    }
}
