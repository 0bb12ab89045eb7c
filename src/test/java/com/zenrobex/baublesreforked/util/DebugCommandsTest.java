/*
 * Runs the paged attribute-listing command through a dispatcher started once per class and checks
 * what it sends: the header, numbered entries with default values, the total and the click-to-run
 * page navigation. Expected page counts and line indexes come from the live attribute registry,
 * because attributes registered by one test stay there for later tests.
 */
package com.zenrobex.baublesreforked.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.collect.Iterables;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zenrobex.baublesreforked.TestGame;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;

import org.junit.jupiter.api.Test;

class DebugCommandsTest {
    private static final Commands COMMANDS = TestGame.LOADER.startServer();

    private static List<Component> run(String command) throws CommandSyntaxException {
        // Each run gets a fresh source at permission level 0, so messages from earlier commands
        // never mix into the returned lines.
        CommandSourceStack source = new CommandSourceStack(0);
        COMMANDS.performPrefixedCommand(source, command);
        return source.messages;
    }

    @Test
    void listsEveryAttributeWithItsDefaultValue() throws CommandSyntaxException {
        List<Component> lines = run("/listattributes");
        int total = Iterables.size(BuiltInRegistries.ATTRIBUTE);

        // The page count is the ceiling of total/50: 11 attributes give (11+49)/50 = 1 page, and
        // 51 give 100/50 = 2.
        assertEquals("§6=== 已注册属性列表 (§e第 1 页/共 " + (total + 49) / 50 + " 页§6) ===", lines.get(0).getString());
        assertEquals("§71. §f- minecraft:generic.max_health (默认值: 20.00)", lines.get(1).getString());
        assertEquals("§6总属性数量: §e" + total, lines.get(Math.min(total, 50) + 1).getString());
    }

    @Test
    void pagesNavigateAndAPagePastTheLastShowsTheLast() throws CommandSyntaxException {
        // Registers attributes until at least 51 exist, which forces a second page. Starting from
        // 11, for example, it adds extra_11 through extra_50; at 51 or more it adds none.
        for (int i = Iterables.size(BuiltInRegistries.ATTRIBUTE); i <= 50; i++) {
            Registry.register(BuiltInRegistries.ATTRIBUTE, new ResourceLocation("othermod", "extra_" + i),
                    new RangedAttribute("attribute.othermod.extra", 0.0D, 0.0D, 1.0D));
        }
        int total = Iterables.size(BuiltInRegistries.ATTRIBUTE);
        List<Component> lines = run("/listattributes page 9");

        assertEquals("§6=== 已注册属性列表 (§e第 2 页/共 2 页§6) ===", lines.get(0).getString());
        assertEquals("§751. ", lines.get(1).getString().substring(0, 6));
        // Page 2 holds the header and total-50 entries, then one more line before the navigation
        // heading, so with 51 attributes the heading is at index 3.
        int navigation = total - 50 + 2;
        assertEquals("§6=== 翻页导航 ===", lines.get(navigation).getString());
        assertEquals("/listattributes page 1", lines.get(navigation + 1).getStyle().getClickEvent().getValue());
        assertEquals("§7[§a◀ 上一页§7]", lines.get(navigation + 1).getString());
        assertEquals("§71 ", lines.get(navigation + 2).getString());
        assertEquals("§e[2]§7 ", lines.get(navigation + 3).getString());
        // Five lines run from the navigation heading to the end, and the last of them is not
        // checked.
        assertEquals(navigation + 5, lines.size());
        // Running the click command of the [2] button lands on page 2 again, whose first entry is
        // numbered 51.
        assertEquals("§751. ", run(lines.get(navigation + 3).getStyle().getClickEvent().getValue()).get(1).getString().substring(0, 6));
    }

    @Test
    void pageZeroIsRefused() {
        assertThrows(CommandSyntaxException.class, () -> run("/listattributes page 0"));
    }
}
