// Stand-in for Minecraft's CompoundTag: string, boolean (byte) and compound entries, written as NBT is.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private static final byte TAG_END = 0;
    private static final byte TAG_BYTE = 1;
    private static final byte TAG_STRING = 8;
    private static final byte TAG_COMPOUND = 10;

    private final Map<String, Object> tags = new HashMap<>();

    public void putString(String key, String value) {
        tags.put(key, value);
    }

    public String getString(String key) {
        return tags.get(key) instanceof String value ? value : "";
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, (byte) (value ? 1 : 0));
    }

    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Byte value && value != 0;
    }

    public void put(String key, CompoundTag value) {
        tags.put(key, value);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            Object value = entry.getValue();
            output.writeByte(value instanceof Byte ? TAG_BYTE : value instanceof String ? TAG_STRING : TAG_COMPOUND);
            output.writeUTF(entry.getKey());
            if (value instanceof Byte b) {
                output.writeByte(b);
            } else if (value instanceof String s) {
                output.writeUTF(s);
            } else {
                ((CompoundTag) value).write(output);
            }
        }
        output.writeByte(TAG_END);
    }

    public static CompoundTag read(DataInput input) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = input.readByte(); type != TAG_END; type = input.readByte()) {
            String key = input.readUTF();
            // Any type id other than byte or string is read as a compound, where Minecraft reads
            // each NBT type by its id.
            tag.tags.put(key, type == TAG_BYTE ? (Object) input.readByte() : type == TAG_STRING ? input.readUTF() : read(input));
        }
        return tag;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tags.equals(tag.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Prints Java map form such as {a=b}, where Minecraft prints SNBT such as {a:"b"}.
        return tags.toString();
    }
}
