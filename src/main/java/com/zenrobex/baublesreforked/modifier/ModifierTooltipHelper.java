/*
 * Adds modifier lines to item tooltips on the client, only when the config's tooltip switch is on
 * and the item's registry id is marked modifiable. onItemTooltip picks a view: the anvil output
 * while renaming shows the modifier already in the stack's tag; the anvil output with a
 * ModifierItem as the configured reforge material shows that item's modifier; any other stack
 * shows its stored modifier once its tag holds IsInitialized, and an unidentified line before
 * then. Each listing is a colored header from getModifierDisplayName and one line per attribute,
 * colored by isBeneficialAttribute and formatted by formatAttributeValue.
 */
package com.zenrobex.baublesreforked.modifier;

import com.zenrobex.baublesreforked.config.ModifierConfig;
import com.zenrobex.baublesreforked.items.ModifierItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModifierTooltipHelper {

    /**
     * Component.translatable resolves to the key text itself when the current language has no
     * entry, so an unchanged string means there is no translation and the config's plain name is
     * used instead. Both paths append a full-width colon and take the color from modifier.color,
     * which must exactly name a ChatFormatting constant such as GOLD or valueOf throws
     * IllegalArgumentException.
     */
    private static MutableComponent getModifierDisplayName(String modifierId, ModifierConfig.ModifierEntry modifier) {
        String translationKey = "modifier.baublesreforked." + modifierId;
        MutableComponent translatedName = Component.translatable(translationKey);

        String translatedString = translatedName.getString();

        if (!translatedString.equals(translationKey)) {
            return translatedName
                    .append("：")
                    .withStyle(ChatFormatting.valueOf(modifier.color));
        } else {
            return Component.literal(modifier.name + "：")
                    .withStyle(ChatFormatting.valueOf(modifier.color));
        }
    }

    /**
     * A direction of NEGATIVE makes negative values the good ones, so -0.1 shows green. Null,
     * empty, POSITIVE or any other string makes positive values good. A value of exactly zero is
     * never beneficial under any direction, so it always shows red.
     */
    private static boolean isBeneficialAttribute(ModifierConfig.ModifierEntry modifier, ModifierConfig.AttributeEntry attr) {
        if (modifier.direction == null || modifier.direction.isEmpty()) {
            return attr.value > 0;
        }

        if ("POSITIVE".equals(modifier.direction)) {
            return attr.value > 0;
        }

        if ("NEGATIVE".equals(modifier.direction)) {
            return attr.value < 0;
        }

        return attr.value > 0;
    }

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void onItemTooltip(ItemTooltipEvent event) {
        if (!ModifierConfig.getInstance().useModifierTooltip()) {
            return;
        }

        ItemStack stack = event.getItemStack();
        List<Component> tooltip = event.getToolTip();
        // The registry key, such as minecraft:diamond, is the lookup key for both the modifiable
        // check and the reforge settings.
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        ModifierConfig config = ModifierConfig.getInstance();
        if (!config.isItemModifiable(itemId)) {
            return;
        }

        boolean isAnvilPreview = false;
        boolean isRenamingOnly = false;
        ItemStack rightSlotItem = null;

        if (Minecraft.getInstance().screen instanceof AnvilScreen anvilScreen) {
            // In the anvil menu, slot 2 is the output and slot 1 is the right-hand input.
            ItemStack resultSlotItem = anvilScreen.getMenu().getSlot(2).getItem();

            // This is a reference comparison, so only the exact stack object in the output slot
            // counts. An equal copy held elsewhere gets the normal tooltip.
            if (stack == resultSlotItem) {
                isAnvilPreview = true;

                rightSlotItem = anvilScreen.getMenu().getSlot(1).getItem();

                // An empty right slot means renaming. So does a right-hand item that differs from
                // this item's configured reforge material, or an item with no reforge config. In
                // those cases the preview keeps the current modifier.
                if (rightSlotItem.isEmpty()) {
                    isRenamingOnly = true;
                } else {
                    String rightItemId = BuiltInRegistries.ITEM.getKey(rightSlotItem.getItem()).toString();
                    ModifierConfig.ReforgeConfig reforgeConfig = config.getReforgeConfig(itemId);

                    if (reforgeConfig == null || !rightItemId.equals(reforgeConfig.requiredItem)) {
                        isRenamingOnly = true;
                    }
                }
            }
        }

        CompoundTag tag = stack.getTag();

        if (isAnvilPreview) {
            if (isRenamingOnly) {
                if (tag != null && tag.contains(CurioAttributeEvents.TAG_MODIFIER_ID)) {
                    // Any exception thrown inside is dropped, such as one from an unknown color or
                    // operation name, and the lines already added stay.
                    try {
                        String modifierId = tag.getString(CurioAttributeEvents.TAG_MODIFIER_ID);
                        ModifierConfig.ModifierEntry modifier = config.getModifier(modifierId);

                        if (modifier != null) {
                            tooltip.add(getModifierDisplayName(modifierId, modifier));

                            for (ModifierConfig.AttributeEntry attr : modifier.attributes) {
                                String formattedValue = formatAttributeValue(attr);
                                boolean isBeneficial = isBeneficialAttribute(modifier, attr);
                                ChatFormatting color = isBeneficial ? ChatFormatting.GREEN : ChatFormatting.RED;

                                MutableComponent attrComponent = Component.translatable(
                                                "attribute.name." + attr.id
                                        )
                                        .withStyle(ChatFormatting.GOLD)
                                        .append(" " + formattedValue)
                                        .withStyle(color);
                                tooltip.add(attrComponent);
                            }
                        }
                    } catch (Exception ignored) {}
                }
            } else {
                // In reforge mode the modifier comes from the right-hand item, not from the
                // stack's own tag. A right-hand item that is not a ModifierItem gets the
                // unidentified line. A ModifierItem with an empty or unknown id adds nothing.
                if (rightSlotItem != null && rightSlotItem.getItem() instanceof ModifierItem) {
                    String modifierId = ModifierItem.getModifierId(rightSlotItem);
                    if (!modifierId.isEmpty()) {
                        ModifierConfig.ModifierEntry modifier = config.getModifier(modifierId);

                        if (modifier != null) {
                            tooltip.add(getModifierDisplayName(modifierId, modifier));

                            for (ModifierConfig.AttributeEntry attr : modifier.attributes) {
                                String formattedValue = formatAttributeValue(attr);
                                boolean isBeneficial = isBeneficialAttribute(modifier, attr);
                                ChatFormatting color = isBeneficial ? ChatFormatting.GREEN : ChatFormatting.RED;

                                MutableComponent attrComponent = Component.translatable(
                                                "attribute.name." + attr.id
                                        )
                                        .withStyle(ChatFormatting.GOLD)
                                        .append(" " + formattedValue)
                                        .withStyle(color);
                                tooltip.add(attrComponent);
                            }
                        }
                    }
                } else {
                    tooltip.add(Component.translatable("tooltip.baublesreforked.unidentified").withStyle(ChatFormatting.GRAY));
                }
            }
        } else {
            if (tag != null) {
                // The sync packet handler sets IsInitialized on the client copy of the stack, and
                // until it is present the item reads as unidentified. An initialized stack with no
                // modifier id gets no extra lines.
                if (tag.contains("IsInitialized")) {
                    if (tag.contains(CurioAttributeEvents.TAG_MODIFIER_ID)) {
                        try {
                            String modifierId = tag.getString(CurioAttributeEvents.TAG_MODIFIER_ID);
                            ModifierConfig.ModifierEntry modifier = config.getModifier(modifierId);

                            if (modifier != null) {
                                tooltip.add(getModifierDisplayName(modifierId, modifier));

                                for (ModifierConfig.AttributeEntry attr : modifier.attributes) {
                                    String formattedValue = formatAttributeValue(attr);
                                    boolean isBeneficial = isBeneficialAttribute(modifier, attr);
                                    ChatFormatting color = isBeneficial ? ChatFormatting.GREEN : ChatFormatting.RED;

                                    // The value is its own literal child with its own style, so
                                    // the name stays gold and only the value turns green or red.
                                    tooltip.add(Component.translatable("attribute.name." + attr.id)
                                            .withStyle(ChatFormatting.GOLD)
                                            .append(Component.literal(" " + formattedValue).withStyle(color)));
                                }
                            }
                        } catch (Exception ignored) {}
                    }
                } else {
                    tooltip.add(Component.translatable("tooltip.baublesreforked.unidentified").withStyle(ChatFormatting.GRAY));
                }
            } else {
                tooltip.add(Component.translatable("tooltip.baublesreforked.unidentified").withStyle(ChatFormatting.GRAY));
            }
        }
    }

    /**
     * Life steal and knockback resistance always show as signed percentages, so 0.05 becomes
     * +5.0%. Other ADDITION values print as integers when whole (2.0 gives +2) and with two
     * decimals otherwise (0.5 gives +0.50). Every other operation is scaled by 100, so 0.15 gives
     * +15.0%.
     */
    private static String formatAttributeValue(ModifierConfig.AttributeEntry attr) {
        if (attr.id.equals("baublesreforked:life_steal") ||
            attr.id.equals("minecraft:generic.knockback_resistance")) {
            return String.format("%+.1f%%", attr.value * 100);
        }

        // Operation.valueOf throws IllegalArgumentException when attr.operation is not an exact
        // constant name.
        if (AttributeModifier.Operation.valueOf(attr.operation) == AttributeModifier.Operation.ADDITION) {
            if (attr.value == (int)attr.value) {
                return String.format("%+d", (int)attr.value);
            } else {
                return String.format("%+.2f", attr.value);
            }
        } else {
            return String.format("%+.1f%%", attr.value * 100);
        }
    }
}
