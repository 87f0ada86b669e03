// Stand-in for Minecraft's network buffer: bytes written in order and read back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    private final ByteBuffer data = ByteBuffer.allocate(256);
    private int readerIndex;

    public int readableBytes() {
        return data.position() - readerIndex;
    }

    /** The index of the next n bytes to read; reading past what was written fails. */
    private int take(int n) {
        if (n > readableBytes()) throw new IndexOutOfBoundsException("Only " + readableBytes() + " bytes left");
        readerIndex += n;
        return readerIndex - n;
    }

    public void writeBoolean(boolean value) { data.put((byte) (value ? 1 : 0)); }
    public void writeByte(int value) { data.put((byte) value); }
    public void writeInt(int value) { data.putInt(value); }
    public void writeFloat(float value) { data.putFloat(value); }

    public boolean readBoolean() { return data.get(take(1)) != 0; }
    public short readUnsignedByte() { return (short) (data.get(take(1)) & 0xFF); }
    public int readInt() { return data.getInt(take(4)); }
    public float readFloat() { return data.getFloat(take(4)); }
}
