// Stand-in for Minecraft's PacketByteBuf (net.minecraft.network.PacketByteBuf): a plain growable byte buffer (no Netty)
// with Minecraft's wire format: big-endian numbers, VarInt, String = VarInt byte length + UTF-8, UUID = two longs.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private static final int MAX_STRING_LENGTH = 32767;

    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    /** An empty buffer to write into. */
    public class_2540() {
        this.data = new byte[64];
    }

    /** A buffer holding these bytes, to read from. */
    public class_2540(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    /** The bytes written and not yet read (Minecraft's getWrittenBytes). */
    public byte[] getWrittenBytes() {
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    private void ensureWritable(int count) {
        if (writerIndex + count > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + count));
        }
    }

    private void ensureReadable(int count) {
        if (count > readableBytes()) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + count + ") exceeds writerIndex(" + writerIndex + ")");
        }
    }

    public class_2540 writeByte(int value) {
        ensureWritable(1);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        ensureReadable(1);
        return data[readerIndex++];
    }

    /** writeBytes(byte[]) */
    public class_2540 writeBytes(byte[] bytes) {
        ensureWritable(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    /** readBytes(byte[]): fills the array from the buffer. */
    public class_2540 method_52979(byte[] bytes) {
        ensureReadable(bytes.length);
        System.arraycopy(data, readerIndex, bytes, 0, bytes.length);
        readerIndex += bytes.length;
        return this;
    }

    public class_2540 writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 writeInt(int value) {
        ensureWritable(4);
        for (int shift = 24; shift >= 0; shift -= 8) {
            data[writerIndex++] = (byte) (value >>> shift);
        }
        return this;
    }

    public int readInt() {
        ensureReadable(4);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (data[readerIndex++] & 0xFF);
        }
        return value;
    }

    public class_2540 writeLong(long value) {
        ensureWritable(8);
        for (int shift = 56; shift >= 0; shift -= 8) {
            data[writerIndex++] = (byte) (value >>> shift);
        }
        return this;
    }

    public long readLong() {
        ensureReadable(8);
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[readerIndex++] & 0xFF);
        }
        return value;
    }

    public class_2540 writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public class_2540 writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** writeVarInt: 7 bits a byte, lowest first, high bit set while more follow. */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        int size = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << (size++ * 7);
            if (size > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    /** writeString: VarInt byte length, then UTF-8. */
    public class_2540 method_10814(String string) {
        if (string.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        return writeBytes(bytes);
    }

    /** readString */
    public String method_19772() {
        int length = method_10816();
        if (length < 0 || length > MAX_STRING_LENGTH * 3) {
            throw new IllegalArgumentException("The received encoded string buffer length is not valid: " + length);
        }
        byte[] bytes = new byte[length];
        method_52979(bytes);
        String string = new String(bytes, StandardCharsets.UTF_8);
        if (string.length() > MAX_STRING_LENGTH) {
            throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + string.length() + " > " + MAX_STRING_LENGTH + ")");
        }
        return string;
    }

    /** writeUuid */
    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        return writeLong(uuid.getLeastSignificantBits());
    }

    /** readUuid */
    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }
}
