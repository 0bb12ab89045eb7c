/*
 * Registers the /listattributes command, which any player can run. It lists each entry of the
 * game's attribute registry with its default value, in pages of 50 chat lines. Each run rebuilds a
 * shared static list, and showPage then prints a header, that page's entries and a total count.
 * When there is more than one page, it also prints clickable buttons that rerun the command for
 * other pages.
 */
package com.zenrobex.baublesreforked.util;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "baublesreforked")
public class DebugCommands {
    private static final int ITEMS_PER_PAGE = 50;
    /**
     * The list is shared between runs and refilled from scratch each time, so it matches the
     * registry as it stands when the command runs.
     */
    private static final List<String> ATTRIBUTES_CACHE = new ArrayList<>();

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("listattributes")
                        .requires(source -> source.hasPermission(0))
                        .executes(context -> {
                            rebuildAttributesCache();
                            return showPage(context, 1);
                        })
                        .then(Commands.literal("page")
                                .then(Commands.argument("pageNum", IntegerArgumentType.integer(1))
                                        .executes(context -> {
                                            int pageNum = IntegerArgumentType.getInteger(context, "pageNum");
                                            rebuildAttributesCache();
                                            return showPage(context, pageNum);
                                        })
                                )
                        )
        );
    }

    private static void rebuildAttributesCache() {
        ATTRIBUTES_CACHE.clear();

        // Entries follow the registry's iteration order. Each line shows the id and the default
        // value to two decimals.
        BuiltInRegistries.ATTRIBUTE.forEach(attribute -> {
            ResourceLocation id = BuiltInRegistries.ATTRIBUTE.getKey(attribute);
            if (id != null) {
                String info = String.format("- %s (默认值: %.2f)",
                        id.toString(),
                        attribute.getDefaultValue());
                ATTRIBUTES_CACHE.add(info);
            }
        });
    }

    private static int showPage(CommandContext<CommandSourceStack> context, int pageNum) {
        CommandSourceStack source = context.getSource();

        int totalItems = ATTRIBUTES_CACHE.size();
        // Page counts round up: 120 attributes give 3 pages, and the last page holds 20.
        int totalPages = (int) Math.ceil((double) totalItems / ITEMS_PER_PAGE);

        if (pageNum < 1) pageNum = 1;
        // A page past the end is clamped to the last one, so page 9 of 3 shows page 3. With no
        // attributes totalPages is 0 and the clamp is skipped. The loop below then prints nothing,
        // because startIndex and endIndex both come out 0.
        if (pageNum > totalPages && totalPages > 0) pageNum = totalPages;

        // The message lambdas capture variables, which must be effectively final, so the adjusted
        // page number is copied here.
        final int finalPageNum = pageNum;

        // Passing false to sendSuccess keeps these lines from being relayed to other operators.
        source.sendSuccess(() -> Component.literal("§6=== 已注册属性列表 (§e第 " + finalPageNum + " 页/共 " + totalPages + " 页§6) ==="), false);

        int startIndex = (finalPageNum - 1) * ITEMS_PER_PAGE;
        int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, totalItems);

        for (int i = startIndex; i < endIndex; i++) {
            // Numbering is 1-based across the whole list, so page 2 starts at 51.
            final int displayIndex = i + 1;
            final String attributeInfo = ATTRIBUTES_CACHE.get(i);

            source.sendSuccess(() -> Component.literal("§7" + displayIndex + ". §f" + attributeInfo), false);
        }

        source.sendSuccess(() -> Component.literal("§6总属性数量: §e" + totalItems), false);

        if (totalPages > 1) {
            source.sendSuccess(() -> Component.literal("§6=== 翻页导航 ==="), false);

            // All buttons share this base style, and each button replaces the hover text with its
            // own.
            final Style pageButtonStyle = Style.EMPTY
                    .withColor(0x55FFFF)
                    .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            Component.literal("§a点击跳转到指定页面")));

            if (finalPageNum > 1) {
                final int prevPage = finalPageNum - 1;
                Component prevButton = Component.literal("§7[§a◀ 上一页§7]")
                        .withStyle(pageButtonStyle
                                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                        "/listattributes page " + prevPage))
                                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                        Component.literal("§a点击查看第 " + prevPage + " 页"))));
                source.sendSuccess(() -> prevButton, false);
            }

            // This builds a window of up to five page numbers, starting two before the current
            // page. Page 7 of 10 shows 5 to 9 and page 1 shows 1 to 5. Page 9 of 10 shows only 7
            // to 10, because the start is not moved back near the end.
            int startPage = Math.max(1, finalPageNum - 2);
            int endPage = Math.min(totalPages, startPage + 4);

            for (int p = startPage; p <= endPage; p++) {
                final boolean isCurrentPage = (p == finalPageNum);
                // The current page is bracketed in yellow and the others are gray. Each number
                // goes out as its own chat line.
                final String pageText = isCurrentPage ? "§e[" + p + "]§7" : "§7" + p;

                Component pageButton = Component.literal(pageText + " ")
                        .withStyle(pageButtonStyle
                                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                        "/listattributes page " + p))
                                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                        Component.literal("§a跳转到第 " + p + " 页"))));
                source.sendSuccess(() -> pageButton, false);
            }

            if (finalPageNum < totalPages) {
                final int nextPage = finalPageNum + 1;
                Component nextButton = Component.literal("§7[§a下一页 ▶§7]")
                        .withStyle(pageButtonStyle
                                .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                        "/listattributes page " + nextPage))
                                .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                        Component.literal("§a点击查看第 " + nextPage + " 页"))));
                source.sendSuccess(() -> nextButton, false);
            }

            source.sendSuccess(() -> Component.literal("§7提示: 输入 §e/listattributes page <页码> §7快速跳转"), false);
        }

        // Returns 1 as the command result, whatever page was shown.
        return 1;
    }
}
