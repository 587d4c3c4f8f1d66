// Stand-in for Minecraft's RegistryByteBuf (class_9129): a packet buffer that hands on to a netty
// ByteBuf; NBT travels as SNBT text.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;

/**
 * Unlike the game's buffer, this one needs no registry manager.
 */
public class class_9129 {
    private final ByteBuf buf;

    public class_9129() {
        this(Unpooled.buffer());
    }

    public class_9129(ByteBuf buf) {
        this.buf = buf;
    }

    public int readInt() { return buf.readInt(); }
    public boolean readBoolean() { return buf.readBoolean(); }
    public double readDouble() { return buf.readDouble(); }
    public float readFloat() { return buf.readFloat(); }
    public int readableBytes() { return buf.readableBytes(); }

    public class_9129 method_53002(int value) { buf.writeInt(value); return this; }
    public class_9129 method_52964(boolean value) { buf.writeBoolean(value); return this; }
    public class_9129 method_52940(double value) { buf.writeDouble(value); return this; }
    public class_9129 method_52941(float value) { buf.writeFloat(value); return this; }

    /** Variable-length int, 7 bits a byte. */
    public class_9129 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift > 28) throw new IllegalStateException("VarInt too big");
        }
    }

    public class_9129 method_10813(byte[] bytes) {
        method_10804(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /**
     * No size limit is checked here, unlike the game, which rejects arrays longer than the
     * readable bytes.
     */
    public byte[] method_10795() {
        byte[] bytes = new byte[method_10816()];
        buf.readBytes(bytes);
        return bytes;
    }

    public class_9129 method_10814(String value) {
        return method_10813(value.getBytes(StandardCharsets.UTF_8));
    }

    public String method_19772() {
        return new String(method_10795(), StandardCharsets.UTF_8);
    }

    /** Writes a compound, or a null marker. */
    public class_9129 method_10794(class_2487 nbt) {
        // A boolean flag comes first here, while the game marks null NBT with an end tag.
        buf.writeBoolean(nbt != null);
        if (nbt != null) method_10814(nbt.toString());
        return this;
    }

    public class_2487 method_10798() {
        if (!buf.readBoolean()) return null;
        try {
            return class_2522.method_10718(method_19772());
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException("Bad NBT in packet", e);
        }
    }
}
