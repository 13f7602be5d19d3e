// Stand-in del juego (Minecraft 1.21.1): buffer de red sobre un ByteBuf de Netty (comparte su memoria; índices de lectura/escritura propios) con VarInt, texto UTF-8 y BlockPos.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import net.minecraft.core.BlockPos;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Own reader and writer indices; Minecraft's FriendlyByteBuf delegates to the source, sharing
     * them.
     */
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & -128) != 0) {
            writeByte(v & 127 | 128);
            v >>>= 7;
        }
        writeByte(v);
        return this;
    }

    public int readVarInt() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 127) << shift;
            if ((shift += 7) > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return v;
    }

    public FriendlyByteBuf writeUtf(String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        writeBytes(b);
        return this;
    }

    /**
     * Neither this nor writeUtf caps length; Minecraft throws past 32767 characters.
     */
    public String readUtf() {
        int n = readVarInt();
        String text = toString(readerIndex(), n, StandardCharsets.UTF_8);
        skipBytes(n);
        return text;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        writeLong(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
}
