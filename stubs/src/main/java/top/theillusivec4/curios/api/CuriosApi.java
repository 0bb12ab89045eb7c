// Stand-in for the Curios API: slot types by item, and equipping a curio as Curios does on a change.
package top.theillusivec4.curios.api;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.ISlotType;

public class CuriosApi {
    private static final Map<String, Set<ResourceLocation>> SLOT_ITEMS = new LinkedHashMap<>();
    /**
     * Equipped stacks are kept only in this map, keyed by entity, not in a curio inventory on the
     * entity as in Curios.
     */
    private static final Map<LivingEntity, Map<String, ItemStack>> EQUIPPED = new HashMap<>();

    /**
     * Unlike Curios, which reads tags and slot data, this finds slots only from the item ids given
     * to registerSlot, and isClient is ignored.
     */
    public static Map<String, ISlotType> getItemStackSlots(ItemStack stack, boolean isClient) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        Map<String, ISlotType> slots = new LinkedHashMap<>();
        SLOT_ITEMS.forEach((identifier, items) -> {
            if (items.contains(id)) {
                slots.put(identifier, () -> identifier);
            }
        });
        return slots;
    }

    /** Host side: a slot type and the items that fit it, as Curios has them through item tags. */
    public static void registerSlot(String identifier, String... itemIds) {
        Set<ResourceLocation> items = SLOT_ITEMS.computeIfAbsent(identifier, key -> new HashSet<>());
        for (String itemId : itemIds) {
            items.add(new ResourceLocation(itemId));
        }
    }

    /** Host side: puts a stack (or EMPTY) in an entity's curio slot: posts CurioChangeEvent, then takes off the
     * modifiers of the old stack and adds those of the new one. */
    public static void equip(LivingEntity entity, String identifier, int index, ItemStack stack) {
        Map<String, ItemStack> slots = EQUIPPED.computeIfAbsent(entity, key -> new HashMap<>());
        ItemStack from = slots.getOrDefault(identifier + index, ItemStack.EMPTY);
        SlotContext slotContext = new SlotContext(identifier, entity, index, false, true);
        MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(entity, identifier, index, from, stack));
        modifiersOf(from, slotContext).forEach((attribute, modifier) -> {
            AttributeInstance instance = entity.getAttribute(attribute);
            if (instance != null) {
                instance.removeModifier(modifier.getId());
            }
        });
        modifiersOf(stack, slotContext).forEach((attribute, modifier) -> {
            AttributeInstance instance = entity.getAttribute(attribute);
            if (instance != null) {
                instance.addTransientModifier(modifier);
            }
        });
        slots.put(identifier + index, stack);
    }

    private static Multimap<Attribute, AttributeModifier> modifiersOf(ItemStack stack, SlotContext slotContext) {
        if (stack.isEmpty()) {
            return LinkedHashMultimap.create();
        }
        // The slot UUID comes from the identifier joined with the index, so slot "ring" at index 0
        // is named from "ring0".
        UUID slotUuid = UUID.nameUUIDFromBytes((slotContext.identifier() + slotContext.index()).getBytes(StandardCharsets.UTF_8));
        CurioAttributeModifierEvent event = new CurioAttributeModifierEvent(stack, slotContext, slotUuid, LinkedHashMultimap.create());
        MinecraftForge.EVENT_BUS.post(event);
        return event.getModifiers();
    }
}
