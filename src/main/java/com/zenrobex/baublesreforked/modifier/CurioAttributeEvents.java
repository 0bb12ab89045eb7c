/*
 * Gives configured curio items a random modifier, stores it on the stack as two NBT strings (a
 * config modifier id and a base UUID), and turns it into attribute modifiers when Curios asks for
 * them. Player ticks roll the modifier once per stack, reroll it if the stored id no longer
 * resolves, and send the new tag to the client. The Curios attribute event and the curio change
 * handler both build modifiers through processAttribute, so removal finds exactly what was added.
 * Anvil handlers apply modifier books or reroll via reforging. init must run before any handler
 * fires, since every handler reads config, which only init assigns.
 */
package com.zenrobex.baublesreforked.modifier;

import com.zenrobex.baublesreforked.config.ModifierConfig;
import com.zenrobex.baublesreforked.items.ModifierItem;
import com.zenrobex.baublesreforked.network.ModifierNetworkHandler;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.theillusivec4.curios.api.event.CurioAttributeModifierEvent;
import top.theillusivec4.curios.api.event.CurioChangeEvent;

@Mod.EventBusSubscriber(modid = "baublesreforked")
public class CurioAttributeEvents {
    private static final Logger LOGGER = LoggerFactory.getLogger(CurioAttributeEvents.class);
    /**
     * Assigned only in init; every handler reads it without a null check.
     */
    private static ModifierConfig config;
    /**
     * Names a config modifier entry; paired with TAG_MODIFIER_UUID, the base from which each
     * attribute's modifier UUID is derived.
     */
    public static final String TAG_MODIFIER_ID = "baublesreforked.ModifierId";
    public static final String TAG_MODIFIER_UUID = "baublesreforked.ModifierUUID";
    public static final String DEFAULT_NAMESPACE = "minecraft";
    /**
     * Used as the anvil material cost for modifier books; reforging takes its cost from the
     * reforge config instead.
     */
    public static final int DEFAULT_MATERIAL_COST = 1;


    /**
     * Must be called before any of the event handlers below run.
     */
    public static void init() {
        config = ModifierConfig.getInstance();
        AttributeResolver.initializeCache();
    }

    @SubscribeEvent
    public static void onPlayerInventoryTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires for both START and END; filtering to END makes the scan run once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // Only the main inventory list is scanned, so items already sitting in curio, armor or
        // offhand slots are not rolled here; this runs on both logical sides, but only the server
        // sends a sync packet.
        player.getInventory().items.forEach(stack -> {
            String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            if (config.isItemModifiable(itemId)) {
                checkAndInitializeModifier(stack, player);
            }
        });
    }

    /**
     * Callback that receives the resolved attribute and the built modifier, letting adding and
     * removing share one construction path.
     */
    @FunctionalInterface
    private interface AttributeProcessor {
        void process(Attribute attribute, AttributeModifier modifier);
    }

    /**
     * Builds one attribute modifier from a config attribute entry; the same entry, base UUID and
     * modifier always give the same UUID and name, which is what lets removeModifierFromStack
     * remove exactly what onCurioAttributeModifier added. itemId is only null-checked.
     */
    private static void processAttribute(ModifierConfig.AttributeEntry attr, UUID baseUuid, String itemId, ModifierConfig.ModifierEntry modifier, AttributeProcessor processor) {
        if (attr == null || baseUuid == null || itemId == null || modifier == null || processor == null) {
            LOGGER.warn("Null parameter passed to processAttribute");
            return;
        }

        Attribute attribute = AttributeResolver.resolveAttribute(attr.id);
        if (attribute == null) {
            LOGGER.error("Could not resolve attribute: {}", attr.id);
            return;
        }

        String standardAttributeId = AttributeResolver.getOriginalAttributeId(attribute);
        LOGGER.debug("Resolved attribute {} to standard format: {}", attr.id, standardAttributeId);
        // Gives each attribute of a modifier its own UUID by XOR-ing the low 64 bits with the
        // attribute's hashCode, which is sign-extended from int; a hashCode of -1 flips all 64 low
        // bits, while 5 flips only the lowest two set bits of 0b101.
        UUID attrUuid = new UUID(baseUuid.getMostSignificantBits(),
                baseUuid.getLeastSignificantBits() ^ attribute.hashCode());
        // The name takes the form baublesreforked.<modifier name>.<attribute description id>.
        AttributeModifier attributeModifier = new AttributeModifier(
                attrUuid,
                String.format("%s.%s.%s",
                        "baublesreforked",
                        modifier.name,
                        attribute.getDescriptionId()),
                attr.value,
                AttributeModifier.Operation.valueOf(attr.operation)
        );
        processor.process(attribute, attributeModifier);
    }

    /**
     * Rolls a modifier the first time a stack is seen, rerolls one whose stored id no longer maps
     * to a config entry, and pushes any change to the owning client.
     */
    private static void checkAndInitializeModifier(ItemStack stack, Player player) {
        if (stack.isEmpty()) return;

        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        // Attaches a tag to every modifiable stack, even one that ends up without a modifier,
        // because the IsInitialized flag needs somewhere to live.
        CompoundTag tag = stack.getOrCreateTag();
        boolean needsSync = false;

        if (!tag.contains("IsInitialized")) {
            double probability = config.getModifierApplyProbability();

            // nextFloat is in [0, 1), so a probability of 0.25 gives roughly one stack in four, 1
            // or more always succeeds and 0 or less never does.
            boolean shouldHaveModifier = player.getRandom().nextFloat() < probability;

            if (shouldHaveModifier) {
                try {
                    ModifierConfig.ModifierEntry randomModifier = config.getRandomModifier();
                    if (randomModifier != null) {
                        UUID modifierUUID = UUID.randomUUID();
                        String modifierId = config.getModifierIdByName(randomModifier.name);

                        if (modifierId != null) {
                            tag.putString(TAG_MODIFIER_ID, modifierId);
                            tag.putString(TAG_MODIFIER_UUID, modifierUUID.toString());
                            needsSync = true;
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("Failed to generate modifier for item {}: {}", itemId, e.getMessage());
                }
            }
            // Set even when the roll fails, no entry is found or an exception was caught, so each
            // stack rolls only once; a stack without a modifier can later gain one only through
            // the anvil.
            tag.putBoolean("IsInitialized", true);

        } else if (tag.contains(TAG_MODIFIER_ID)) {
            String currentModifierId = tag.getString(TAG_MODIFIER_ID);
            ModifierConfig.ModifierEntry modifier = config.getModifier(currentModifierId);

            if (modifier == null) {
                try {
                    ModifierConfig.ModifierEntry randomModifier = config.getRandomModifier();
                    if (randomModifier != null) {
                        UUID modifierUUID = UUID.randomUUID();
                        String modifierId = config.getModifierIdByName(randomModifier.name);

                        if (modifierId != null) {
                            tag.putString(TAG_MODIFIER_ID, modifierId);
                            tag.putString(TAG_MODIFIER_UUID, modifierUUID.toString());
                            needsSync = true;
                        }
                    }
                } catch (Exception e) {
                    LOGGER.error("Failed to regenerate modifier for item {}: {}", itemId, e.getMessage());
                }
            }
        }

        // Only the server sends; findSlotMatchingItem returns -1 when no inventory slot matches,
        // in which case nothing is sent.
        if (needsSync && !player.level().isClientSide && player instanceof ServerPlayer serverPlayer) {
            int slot = player.getInventory().findSlotMatchingItem(stack);
            if (slot >= 0) {
                String modifierId = tag.getString(TAG_MODIFIER_ID);
                String modifierUUID = tag.getString(TAG_MODIFIER_UUID);
                if (!modifierId.isEmpty() && !modifierUUID.isEmpty()) {
                    ModifierNetworkHandler.sendToPlayer(serverPlayer, stack, modifierId, modifierUUID, slot);
                }
            }
        }
    }


    /**
     * Curios requests a curio's attribute modifiers here; one modifier is added per attribute
     * entry, and a stack with no tag, a missing key or an unknown id adds nothing.
     */
    @SubscribeEvent
    public static void onCurioAttributeModifier(CurioAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();

        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        if (!config.isItemModifiable(itemId)) return;
        CompoundTag tag = stack.getTag();
        if (tag == null || !tag.contains(TAG_MODIFIER_ID) || !tag.contains(TAG_MODIFIER_UUID)) {
            return;
        }

        try {
            String modifierId = tag.getString(TAG_MODIFIER_ID);
            String uuidString = tag.getString(TAG_MODIFIER_UUID);
            ModifierConfig.ModifierEntry modifier = config.getModifier(modifierId);

            if (modifier == null) return;

            // A malformed UUID string throws here and is caught below, so no attribute of that
            // modifier is added.
            UUID baseUuid = UUID.fromString(uuidString);

            for (ModifierConfig.AttributeEntry attr : modifier.attributes) {
                processAttribute(attr, baseUuid, itemId, modifier,
                        (attribute, attributeModifier) ->
                                event.addModifier(attribute, attributeModifier));
            }

        } catch (Exception e) {
            LOGGER.error("Error applying modifier for item {}: {}", itemId, e.getMessage());
        }
    }


    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        float currentHealth = player.getHealth();
        float maxHealth = player.getMaxHealth();

        // Clamps health that exceeds the maximum, for example after a max-health modifier is gone:
        // 30 health with a max of 20 becomes 20.
        if (currentHealth > maxHealth) {
            player.hurt(player.damageSources().generic(), 0);
            player.setHealth(maxHealth);
        } else if (Math.abs(currentHealth - player.getHealth()) > 0.01f) {
            player.hurt(player.damageSources().generic(), 0);
            player.setHealth(currentHealth);
        }
    }

    /**
     * When a modifiable curio leaves a slot, its attribute modifiers are removed from the player
     * unless the replacement carries the same modifier UUID, since that stack would derive
     * identical modifier UUIDs.
     */
    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        ItemStack removedStack = event.getFrom();
        ItemStack addedStack = event.getTo();

        if (removedStack.isEmpty()) return;
        // 检查物品是否可修改
        String itemId = BuiltInRegistries.ITEM.getKey(removedStack.getItem()).toString();
        if (!config.isItemModifiable(itemId)) return;

        if (hasSameModifier(removedStack, addedStack)) {
            return;
        }

        removeModifierFromStack(removedStack, event.getEntity());
    }

    /**
     * False when either stack is empty, untagged or lacks a UUID; only the UUID strings are
     * compared, not the modifier ids.
     */
    private static boolean hasSameModifier(ItemStack stack1, ItemStack stack2) {
        if (stack1.isEmpty() || stack2.isEmpty()) return false;

        CompoundTag tag1 = stack1.getTag();
        CompoundTag tag2 = stack2.getTag();

        if (tag1 == null || tag2 == null) return false;

        if (!tag1.contains(TAG_MODIFIER_UUID) || !tag2.contains(TAG_MODIFIER_UUID)) {
            return false;
        }

        String uuid1 = tag1.getString(TAG_MODIFIER_UUID);
        String uuid2 = tag2.getString(TAG_MODIFIER_UUID);

        return uuid1.equals(uuid2);
    }


    /**
     * Recomputes the modifier UUIDs through processAttribute and removes them by id; entities that
     * are not players are ignored.
     */
    private static void removeModifierFromStack(ItemStack stack, Entity entity) {
        if (!(entity instanceof Player player)) return;

        CompoundTag tag = stack.getTag();
        if (tag == null || !tag.contains(TAG_MODIFIER_ID) || !tag.contains(TAG_MODIFIER_UUID)) {
            return;
        }

        try {
            String modifierId = tag.getString(TAG_MODIFIER_ID);
            String uuidString = tag.getString(TAG_MODIFIER_UUID);
            ModifierConfig.ModifierEntry modifier = config.getModifier(modifierId);

            if (modifier == null) return;
            UUID baseUuid = UUID.fromString(uuidString);

            for (ModifierConfig.AttributeEntry attr : modifier.attributes) {
                processAttribute(attr, baseUuid, BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), modifier,
                        (attribute, attributeModifier) -> {
                            AttributeInstance instance = player.getAttribute(attribute);
                            if (instance != null) {
                                instance.removeModifier(attributeModifier.getId());
                                if (attribute == Attributes.MAX_HEALTH) {
                                    // Lowering max health does not lower current health by itself,
                                    // so 30 health with the max falling to 20 is set to 20.
                                    player.setHealth(Math.min(player.getHealth(), player.getMaxHealth()));
                                }
                            }
                        });
            }
        } catch (Exception e) {
            LOGGER.error("Error removing modifier from item {}: {}",
                    BuiltInRegistries.ITEM.getKey(stack.getItem()), e.getMessage());
        }
    }

    /**
     * Acts only when the left item is modifiable and the menu is a vanilla anvil; a modifier book
     * on the right applies that modifier, and the reforge item named by config rerolls it, while
     * other inputs leave the event untouched for vanilla handling.
     */
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        if (left.isEmpty() || right.isEmpty()) return;

        String leftItemId = BuiltInRegistries.ITEM.getKey(left.getItem()).toString();
        if (!config.isItemModifiable(leftItemId)) return;

        if (!isVanillaAnvil(event)) return;

        if (right.getItem() instanceof ModifierItem) {
            handleModifierBook(event, left, right);
        } else {
            String rightItemId = BuiltInRegistries.ITEM.getKey(right.getItem()).toString();
            ModifierConfig.ReforgeConfig reforgeConfig = config.getReforgeConfig(leftItemId);

            if (reforgeConfig != null && rightItemId.equals(reforgeConfig.requiredItem)) {
                handleReforge(event, left, reforgeConfig);
            }
        }
    }

    /**
     * The container menu check works on either side; if it fails or throws, the client falls back
     * to the open screen, and the server gets false.
     */
    private static boolean isVanillaAnvil(AnvilUpdateEvent event) {
        try {
            if (event.getPlayer() != null &&
                    event.getPlayer().containerMenu instanceof AnvilMenu) {
                return true;
            }
        } catch (Exception e) {
        }

        // The screen check only exists on the client
        if (FMLEnvironment.dist == Dist.CLIENT) {
            return isVanillaAnvilClientSide();
        }

        return false;
    }

    /**
     * Called only after the dist check above, so the client-only Minecraft and AnvilScreen classes
     * are touched only on the client; the class comparison is exact, so AnvilScreen subclasses do
     * not count.
     */
    @OnlyIn(Dist.CLIENT)
    private static boolean isVanillaAnvilClientSide() {
        if (Minecraft.getInstance().screen == null) {
            return false;
        }

        return Minecraft.getInstance().screen.getClass() == AnvilScreen.class;
    }

    /**
     * Outputs a copy of the left item carrying the book's modifier id and a fresh UUID, replacing
     * any existing modifier; costs config experience and one book.
     */
    private static void handleModifierBook(AnvilUpdateEvent event, ItemStack left, ItemStack right) {
        String modifierId = ModifierItem.getModifierId(right);
        if (modifierId.isEmpty()) return;

        ModifierConfig.ModifierEntry modifier = config.getModifier(modifierId);
        if (modifier == null) return;

        // Copying leaves the left input unchanged until the player takes the result.
        ItemStack output = left.copy();
        CompoundTag tag = output.getOrCreateTag();
        if (tag.contains(TAG_MODIFIER_ID)) {
            tag.remove(TAG_MODIFIER_ID);
        }
        if (tag.contains(TAG_MODIFIER_UUID)) {
            tag.remove(TAG_MODIFIER_UUID);
        }
        tag.putString(TAG_MODIFIER_ID, modifierId);
        tag.putString(TAG_MODIFIER_UUID, UUID.randomUUID().toString());
        String newName = event.getName();
        // A rename is applied only when the typed name is non-empty and differs from the item's
        // current display name.
        if (newName != null && !newName.isEmpty() && !newName.equals(left.getHoverName().getString())) {
            output.setHoverName(Component.literal(newName));
        }

        event.setOutput(output);
        event.setCost(config.getModifierBookExperience());
        event.setMaterialCost(DEFAULT_MATERIAL_COST);
    }

    /**
     * Produces a copy with its old modifier removed and a random one rolled; this runs each time
     * the anvil recomputes its output, so the preview rerolls.
     */
    private static void handleReforge(AnvilUpdateEvent event, ItemStack left, ModifierConfig.ReforgeConfig reforgeConfig) {
        ItemStack output = left.copy();
        CompoundTag outputTag = output.getOrCreateTag();

        if (outputTag.contains(TAG_MODIFIER_ID)) {
            outputTag.remove(TAG_MODIFIER_ID);
        }
        if (outputTag.contains(TAG_MODIFIER_UUID)) {
            outputTag.remove(TAG_MODIFIER_UUID);
        }

        ModifierConfig.ModifierEntry newModifier = config.getRandomModifier();
        // If no entry or id is found, the output keeps no modifier at all, since the old keys were
        // already removed.
        if (newModifier != null) {
            String modifierId = config.getModifierIdByName(newModifier.name);
            if (modifierId != null) {
                outputTag.putString(TAG_MODIFIER_ID, modifierId);
                outputTag.putString(TAG_MODIFIER_UUID, UUID.randomUUID().toString());
            }
        }
        String newName = event.getName();
        if (newName != null && !newName.isEmpty() && !newName.equals(left.getHoverName().getString())) {
            output.setHoverName(Component.literal(newName));
        }

        event.setOutput(output);
        event.setCost(reforgeConfig.experienceCost);
        event.setMaterialCost(reforgeConfig.materialCost);
    }

    /**
     * When the result is taken, a modifier book's id is written only if the result has none;
     * outputs built by handleModifierBook already carry one, so they are unchanged.
     */
    @SubscribeEvent
    public static void onAnvilRepair(AnvilRepairEvent event) {
        ItemStack result = event.getOutput();
        ItemStack right = event.getRight();

        // Empty results and unmodifiable items are skipped before the tag is touched.
        if (result.isEmpty()) return;

        // 检查物品是否可修改
        String itemId = BuiltInRegistries.ITEM.getKey(result.getItem()).toString();
        if (!config.isItemModifiable(itemId)) return;

        try {
            if (right.getItem() instanceof ModifierItem) {
                String modifierId = ModifierItem.getModifierId(right);
                if (!modifierId.isEmpty()) {
                    CompoundTag tag = result.getOrCreateTag();
                    if (!tag.contains(TAG_MODIFIER_ID)) {
                        tag.putString(TAG_MODIFIER_ID, modifierId);
                        tag.putString(TAG_MODIFIER_UUID, UUID.randomUUID().toString());
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Error applying modifier for anvil result {}: {}",
                    itemId, e.getMessage());
        }
    }
}
