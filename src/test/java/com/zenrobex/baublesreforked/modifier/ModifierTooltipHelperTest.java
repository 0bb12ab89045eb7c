/*
 * Checks the lines the mod adds to a curio's tooltip: the modifier's name and attribute lines for
 * a rolled curio, Unidentified for a modifiable one without a modifier, and nothing for other
 * items. It also covers colouring by the modifier's direction, the config switch that turns the
 * lines off, and what the anvil's output slot shows.
 */
package com.zenrobex.baublesreforked.modifier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zenrobex.baublesreforked.TestGame;
import com.zenrobex.baublesreforked.items.ModifierItem;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ModifierTooltipHelperTest {
    private static final ModLoader GAME = TestGame.LOADER;

    @AfterEach
    void reset() {
        Minecraft.getInstance().screen = null;
        TestGame.resetConfig();
    }

    @Test
    void aCurioShowsItsModifierOrThatItIsUnidentified() {
        ItemStack curio = TestGame.curio("healthy");
        List<Component> lines = curio.getTooltipLines(null, TooltipFlag.NORMAL);

        // Item names print as raw translation keys here; a rolled curio adds its modifier name
        // followed by a full-width colon, then one line per attribute.
        assertEquals(List.of("item.artifacts.cross_necklace", "生机：", "Max Health +2"), TestGame.tooltip(curio));
        assertEquals(Style.EMPTY.withColor(ChatFormatting.GREEN), lines.get(1).getStyle());
        // A modifiable curio with no modifier shows Unidentified, and the stick gets no extra
        // line.
        assertEquals(List.of("item.artifacts.cross_necklace", "Unidentified"), TestGame.tooltip(new ItemStack(TestGame.CROSS_NECKLACE)));
        assertEquals(List.of("item.minecraft.stick"), TestGame.tooltip(new ItemStack(TestGame.STICK)));
    }

    @Test
    void aCuriosAttributeLinesAreGreenWhenBeneficialByTheModifiersDirection() {
        TestGame.editConfig(Map.of("general.modifiers.customModifiers.modifiers",
                List.of("gift|礼物|GOLD|generic.luck,-1,ADDITION#generic.armor,1,ADDITION|1.0|NEGATIVE")));
        List<Component> lines = TestGame.curio("gift").getTooltipLines(null, TooltipFlag.NORMAL);

        assertEquals(Style.EMPTY.withColor(ChatFormatting.GREEN), lines.get(2).getSiblings().get(0).getStyle());
        assertEquals(Style.EMPTY.withColor(ChatFormatting.RED), lines.get(3).getSiblings().get(0).getStyle());
    }

    @Test
    void theModifierTooltipCanBeTurnedOff() {
        TestGame.editConfig(Map.of("general.display.useModifierTooltip", false));
        // With useModifierTooltip off, only the item name remains.
        assertEquals(List.of("item.artifacts.cross_necklace"), TestGame.tooltip(TestGame.curio("healthy")));
    }

    @Test
    void theAnvilResultShowsItsModifierWhenRenamedAndIsUnidentifiedWhenReforged() {
        ServerPlayer player = new ServerPlayer();
        AnvilMenu anvil = new AnvilMenu(1, player.getInventory());
        // An AnvilScreen stays open on the client while the output slot is read.
        Minecraft.getInstance().screen = new AnvilScreen(anvil, player.getInventory(), Component.literal("Repair & Name"));
        anvil.getSlot(0).set(TestGame.curio("healthy"));
        anvil.getSlot(2).set(TestGame.curio("quick"));
        // A stack placed straight into the output slot shows its own modifier, that of quick.
        assertEquals("敏捷：", TestGame.tooltip(anvil.getSlot(2).getItem()).get(1));

        anvil.getSlot(1).set(ModifierItem.createWithModifier("armored"));
        anvil.createResult("");
        // After a book recipe, the output shows the book's modifier.
        assertEquals("装甲：", TestGame.tooltip(anvil.getSlot(2).getItem()).get(1));

        anvil.getSlot(1).set(new ItemStack(Items.DIAMOND));
        anvil.createResult("");
        // After a diamond reforge, the output shows Unidentified instead of the modifier it
        // rolled.
        assertEquals("Unidentified", TestGame.tooltip(anvil.getSlot(2).getItem()).get(1));
    }
}
