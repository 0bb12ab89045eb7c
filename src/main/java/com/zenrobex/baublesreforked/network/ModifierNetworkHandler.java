/*
 * Defines the mod's network channel and its one packet, which the server sends to a single player
 * to set or clear modifier data on a stack in that player's inventory. register must run before
 * sendToPlayer so the packet class has a discriminator on the channel. The client handler marks
 * the stack IsInitialized, and the tooltip code reads that flag to choose between showing the
 * modifier and an unidentified line.
 */
package com.zenrobex.baublesreforked.network;

import com.zenrobex.baublesreforked.modifier.CurioAttributeEvents;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModifierNetworkHandler {
    /**
     * Both sides compare against this exact string, so a client and server holding different
     * values refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("baublesreforked", "modifier_sync"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids are given in registration order from 0. Client and server must register packets in
        // the same order.
        int id = 0;
        INSTANCE.messageBuilder(SyncModifierDataPacket.class, id++)
                .encoder(SyncModifierDataPacket::encode)
                .decoder(SyncModifierDataPacket::decode)
                .consumerMainThread(SyncModifierDataPacket::handle)
                .add();
    }

    /**
     * The slot is an index into the client player's inventory. An empty modifierId or modifierUUID
     * makes the client clear the stored modifier instead of setting one.
     */
    public static void sendToPlayer(ServerPlayer player, ItemStack stack, String modifierId, String modifierUUID, int slot) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncModifierDataPacket(stack, modifierId, modifierUUID, slot));
    }

    public static class SyncModifierDataPacket {
        private final ItemStack stack;
        private final String modifierId;
        private final String modifierUUID;
        private final int inventorySlot;

        public SyncModifierDataPacket(ItemStack stack, String modifierId, String modifierUUID, int slot) {
            this.stack = stack;
            this.modifierId = modifierId;
            this.modifierUUID = modifierUUID;
            this.inventorySlot = slot;
        }

        /**
         * The field order here must match decode exactly: item, id, UUID, slot.
         */
        public static void encode(SyncModifierDataPacket packet, FriendlyByteBuf buffer) {
            buffer.writeItem(packet.stack);
            buffer.writeUtf(packet.modifierId);
            buffer.writeUtf(packet.modifierUUID);
            buffer.writeInt(packet.inventorySlot);
        }

        public static SyncModifierDataPacket decode(FriendlyByteBuf buffer) {
            return new SyncModifierDataPacket(
                    buffer.readItem(),
                    buffer.readUtf(),
                    buffer.readUtf(),
                    buffer.readInt()
            );
        }

        public static void handle(SyncModifierDataPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // The inventory change runs as queued work on the main thread, not on the network
            // thread.
            context.enqueueWork(() -> {
                // The handler acts only when the packet is received on the client side.
                if (context.getDirection().getReceptionSide().isClient()) {
                    Minecraft minecraft = Minecraft.getInstance();
                    if (minecraft.player != null) {
                        ItemStack stack = minecraft.player.getInventory().getItem(packet.inventorySlot);
                        if (!stack.isEmpty()) {
                            // IsInitialized is set before the id check, so even a stack with no
                            // modifier stops showing as unidentified.
                            stack.getOrCreateTag().putBoolean("IsInitialized", true);

                            // A modifier is stored only when both strings are non-empty. If either
                            // one is empty, both keys are removed.
                            if (!packet.modifierId.isEmpty() && !packet.modifierUUID.isEmpty()) {
                                stack.getOrCreateTag().putString(CurioAttributeEvents.TAG_MODIFIER_ID, packet.modifierId);
                                stack.getOrCreateTag().putString(CurioAttributeEvents.TAG_MODIFIER_UUID, packet.modifierUUID);
                            } else {
                                if (stack.getTag() != null) {
                                    stack.getTag().remove(CurioAttributeEvents.TAG_MODIFIER_ID);
                                    stack.getTag().remove(CurioAttributeEvents.TAG_MODIFIER_UUID);
                                }
                            }
                        }
                    }
                }
            });
            // The packet is marked handled at once, while the queued work runs later.
            context.setPacketHandled(true);
        }
    }
}
