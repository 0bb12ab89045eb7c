// Stand-in for Minecraft's FriendlyByteBuf: a packet's bytes, written and then read back.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final DataInputStream in;

    /**
     * Write-only: reading from it fails, where Minecraft's buffer reads back what it wrote.
     */
    public FriendlyByteBuf() {
        this.in = null;
    }

    public FriendlyByteBuf(byte[] data) {
        this.in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public byte[] array() {
        return bytes.toByteArray();
    }

    public FriendlyByteBuf writeInt(int value) {
        return write(() -> out.writeInt(value));
    }

    public int readInt() {
        return read(in::readInt);
    }

    /**
     * DataOutput's two-byte length and modified UTF-8, where Minecraft writes a VarInt length and
     * UTF-8.
     */
    public FriendlyByteBuf writeUtf(String value) {
        return write(() -> out.writeUTF(value));
    }

    public String readUtf() {
        return read(in::readUTF);
    }

    public FriendlyByteBuf writeItem(ItemStack stack) {
        return write(() -> {
            out.writeBoolean(!stack.isEmpty());
            if (!stack.isEmpty()) {
                // The item goes out as text, where Minecraft writes its numeric registry id.
                out.writeUTF(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                out.writeByte(stack.getCount());
                out.writeBoolean(stack.getTag() != null);
                if (stack.getTag() != null) {
                    stack.getTag().write(out);
                }
            }
        });
    }

    public ItemStack readItem() {
        return read(() -> {
            if (!in.readBoolean()) {
                return ItemStack.EMPTY;
            }
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(new ResourceLocation(in.readUTF())), in.readByte());
            if (in.readBoolean()) {
                stack.setTag(CompoundTag.read(in));
            }
            return stack;
        });
    }

    private interface IoWrite {
        void run() throws IOException;
    }

    private interface IoRead<T> {
        T get() throws IOException;
    }

    private FriendlyByteBuf write(IoWrite write) {
        try {
            write.run();
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private <T> T read(IoRead<T> read) {
        try {
            return read.get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
