/*
 * A modifier book item whose stack NBT records a modifier id. Its display name, tooltip lines and
 * colours are looked up from ModifierConfig by that id each time they are shown.
 * createWithModifier builds a tagged stack and getModifierId reads it back. getName and
 * appendHoverText fall back to plain item behaviour when the config has no entry for the id.
 */
package com.zenrobex.baublesreforked.items;

import com.zenrobex.baublesreforked.config.ModifierConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ModifierItem extends Item {
    public static final String MODIFIER_ID_TAG = "baublesreforked.ModifierId";

    public ModifierItem(Properties pProperties) {
        super(pProperties);
    }

    /**
     * Writes the id under MODIFIER_ID_TAG into a new book stack; the id is not checked against the
     * config here.
     */
    public static ItemStack createWithModifier(String modifierId) {
        ItemStack stack = new ItemStack(ModItems.MODIFIER_BOOK.get());
        CompoundTag tag = stack.getOrCreateTag();
        tag.putString(MODIFIER_ID_TAG, modifierId);
        return stack;
    }

    public static String getModifierId(ItemStack stack) {
        CompoundTag tag = stack.getTag();
        // A missing tag and a missing key both yield an empty string, which is then looked up like
        // any other id.
        return tag != null ? tag.getString(MODIFIER_ID_TAG) : "";
    }

    /**
     * Picks the tooltip colour. With no direction or an unrecognised one, a positive value counts
     * as good; with NEGATIVE, a negative value counts as good, so -0.1 shows green.
     */
    private static boolean isBeneficialAttribute(ModifierConfig.ModifierEntry modifier, ModifierConfig.AttributeEntry attr) {
        // 如果没有指定增益方向，使用默认逻辑（正值加成为增益）
        if (modifier.direction == null || modifier.direction.isEmpty()) {
            return attr.value > 0;
        }

        // 根据指定的增益方向判断
        if ("POSITIVE".equals(modifier.direction)) {
            return attr.value > 0;
        } else if ("NEGATIVE".equals(modifier.direction)) {
            return attr.value < 0;
        }

        // 默认情况（配置错误时）
        return attr.value > 0;
    }

    @Override
    public Component getName(ItemStack stack) {
        String modifierId = getModifierId(stack);
        ModifierConfig.ModifierEntry modifier = ModifierConfig.getInstance().getModifier(modifierId);
        if (modifier != null) {
            String translationKey = "modifier.baublesreforked." + modifierId;
            MutableComponent translatedName = Component.translatable(translationKey);
            String translatedString = translatedName.getString();
            // A missing translation makes getString return the key itself, so this comparison
            // detects whether a lang entry exists before falling back to the config name.
            if (!translatedString.equals(translationKey)) {
                // modifier.color must be a ChatFormatting constant name such as GOLD, since
                // valueOf throws for any other string.
                return translatedName.withStyle(ChatFormatting.valueOf(modifier.color));
            }
            return Component.literal(modifier.name).withStyle(ChatFormatting.valueOf(modifier.color));
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        String modifierId = getModifierId(stack);
        ModifierConfig.ModifierEntry modifier = ModifierConfig.getInstance().getModifier(modifierId);
        if (modifier != null) {
            for (ModifierConfig.AttributeEntry attr : modifier.attributes) {
                String formattedValue;
                // 检查是否是百分比属性
                if (attr.id.equals("baublesreforked:life_steal") || attr.id.equals("minecraft:generic.knockback_resistance")) {
                    formattedValue = String.format("%+.1f%%", attr.value * 100);
                } else if (attr.operation.equals("ADDITION")) {
                    // Whole additions print without decimals, so 2.0 shows as +2, while 0.5 shows
                    // as +0.50.
                    if (attr.value == (int)attr.value) {
                        formattedValue = String.format("%+d", (int)attr.value);
                    } else {
                        formattedValue = String.format("%+.2f", attr.value);
                    }
                } else {
                    // Any other operation is treated as a fraction, so 0.1 shows as +10.0%.
                    formattedValue = String.format("%+.1f%%", attr.value * 100);
                }

                // 检查属性是否为增益
                boolean isBeneficial = isBeneficialAttribute(modifier, attr);
                ChatFormatting color = isBeneficial ? ChatFormatting.GREEN : ChatFormatting.RED;

                // The key is built from the raw id, for example
                // attribute.name.baublesreforked:life_steal.
                MutableComponent attrComponent = Component.translatable("attribute.name." + attr.id)
                        .append(" " + formattedValue)
                        .withStyle(color);

                tooltipComponents.add(attrComponent);
            }
            tooltipComponents.add(Component.translatable("tooltip.baublesreforked.tooltip").withStyle(ChatFormatting.BLUE));
        }
    }

    @Override
    public boolean isFoil(ItemStack pStack) {
        // Every stack renders with the enchantment glint, whether tagged or not.
        return true;
    }
}
