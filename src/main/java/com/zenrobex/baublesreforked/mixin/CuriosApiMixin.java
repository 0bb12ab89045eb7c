/*
 * Extends Curios' CurioAttributeModifierEvent.getModifiers with attribute modifiers defined in
 * ModifierConfig. The stack's NBT must hold both a modifier id and a base UUID under the tag keys
 * from ModifierItem and CurioAttributeEvents. When both are present and the id is found in the
 * config, the original result is copied and one modifier is added for each attribute that
 * resolves. That copy is returned in place of the original.
 */
package com.zenrobex.baublesreforked.mixin;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.zenrobex.baublesreforked.config.ModifierConfig;
import com.zenrobex.baublesreforked.items.ModifierItem;
import com.zenrobex.baublesreforked.modifier.AttributeResolver;
import com.zenrobex.baublesreforked.modifier.CurioAttributeEvents;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;

@Mixin(value = CurioAttributeModifierEvent.class, remap = false)
public class CuriosApiMixin {
    /**
     * Injecting at RETURN makes the original result available through cir, and cancellable is
     * needed before setReturnValue can replace it.
     */
    @Inject(method = "getModifiers", at = @At("RETURN"), cancellable = true, remap = false)
    private void addCustomModifiers(CallbackInfoReturnable<Multimap<Attribute, AttributeModifier>> cir) {
        // The cast goes through Object because the mixin class is not a subtype at compile time,
        // but at runtime this is the event.
        CurioAttributeModifierEvent event = (CurioAttributeModifierEvent) (Object) this;
        ItemStack stack = event.getItemStack();

        CompoundTag tag = stack.getTag();
        if (tag == null || !tag.contains(ModifierItem.MODIFIER_ID_TAG)) {
            return;
        }

        String modifierId = tag.getString(ModifierItem.MODIFIER_ID_TAG);
        String uuidString = tag.getString(CurioAttributeEvents.TAG_MODIFIER_UUID);

        // getString returns an empty string for a missing key, so this also catches a tag that has
        // the id but no UUID.
        if (modifierId.isEmpty() || uuidString.isEmpty()) return;

        // The stored string must be in standard UUID form, otherwise fromString throws.
        UUID baseUuid = UUID.fromString(uuidString);
        ModifierConfig.ModifierEntry modifier = ModifierConfig.getInstance().getModifier(modifierId);
        if (modifier == null) return;

        Multimap<Attribute, AttributeModifier> originalModifiers = cir.getReturnValue();
        // Copying into a new LinkedHashMultimap leaves the original multimap untouched and keeps
        // insertion order, with original entries first.
        Multimap<Attribute, AttributeModifier> combinedModifiers = LinkedHashMultimap.create();

        if (originalModifiers != null && !originalModifiers.isEmpty()) {
            combinedModifiers.putAll(originalModifiers);
        }

        for (ModifierConfig.AttributeEntry attr : modifier.attributes) {
            Attribute attribute = AttributeResolver.resolveAttribute(attr.id);
            // Attribute ids that do not resolve are skipped. The int hash is sign-extended when
            // XORed below, so a hash of -2 XORs the low bits with 0xFFFFFFFFFFFFFFFE.
            if (attribute == null) continue;

            // Derive a distinct, stable UUID per attribute from the stack's base UUID
            UUID attrUuid = new UUID(
                    baseUuid.getMostSignificantBits(),
                    baseUuid.getLeastSignificantBits() ^ attribute.hashCode()
            );

            // The operation string must exactly match an enum constant name such as ADDITION,
            // otherwise valueOf throws.
            AttributeModifier attributeModifier = new AttributeModifier(
                    attrUuid,
                    String.format("%s.%s.%s", "baublesreforked", modifier.name, attribute.getDescriptionId()),
                    attr.value,
                    AttributeModifier.Operation.valueOf(attr.operation)
            );

            combinedModifiers.put(attribute, attributeModifier);
        }

        // If nothing was collected, the original return value is left in place.
        if (!combinedModifiers.isEmpty()) {
            cir.setReturnValue(combinedModifiers);
        }
    }
}
